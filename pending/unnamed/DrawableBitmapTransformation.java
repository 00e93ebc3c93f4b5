package unnamed;

import android.graphics.Bitmap;

/**
 * Transforms only the Gif's first frame through the given bitmap transformation.
 */
public class DrawableBitmapTransformation implements Transformer<Gif> {
    public final Transformer<Bitmap> bitmapTransformation;
    public final BitmapPool bitmapPool;

    public DrawableBitmapTransformation(Transformer<Bitmap> bitmapTransformation, BitmapPool bitmapPool) {
        this.bitmapTransformation = bitmapTransformation;
        this.bitmapPool = bitmapPool;
    }


    @Override
    public Observable2<Gif> transform(Observable2<Gif> resource, int outWidth, int outHeight) {
        Gif gifDrawable = resource.get();
        Bitmap firstFrame = resource.get().getFirstFrame();
        // The frame is wrapped so it can pass through a bitmap transformation.
        PooledBitmap bitmapResource = new PooledBitmap(firstFrame, bitmapPool);

        Observable2<Bitmap> transformed = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
        Bitmap transformedFrame = transformed.get();

        // An unchanged frame returns the original resource; otherwise a new Gif carries the frame
        // and the transformation.
        if (!transformedFrame.equals(firstFrame)) {
            return new GifResource(new Gif(gifDrawable, transformedFrame,
                    bitmapTransformation));
        }
        return resource;
    }

    @Override
    public String getId() {
        return bitmapTransformation.getId();
    }
}
