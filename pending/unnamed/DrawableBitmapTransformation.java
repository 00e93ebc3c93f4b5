/*
 * Applies a bitmap Transformer to a GIF by running it on the first frame only. If the frame comes
 * back changed, a new GifDrawable is built from the original drawable, the new frame and the same
 * transformer; otherwise the original resource is returned unchanged. The id is taken from the
 * bitmap transformer.
 */
package unnamed;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableResource;

public class DrawableBitmapTransformation implements Transformer<GifDrawable> {
    public final Transformer<Bitmap> bitmapTransformation;
    public final BitmapPool bitmapPool;

    public DrawableBitmapTransformation(Transformer<Bitmap> bitmapTransformation, BitmapPool bitmapPool) {
        this.bitmapTransformation = bitmapTransformation;
        this.bitmapPool = bitmapPool;
    }


    @Override
    public Observable2<GifDrawable> transform(Observable2<GifDrawable> resource, int outWidth, int outHeight) {
        GifDrawable gifDrawable = resource.get();
        Bitmap firstFrame = resource.get().getFirstFrame();
        // The frame is wrapped so the bitmap transformer receives the same Observable2 type it
        // gets for ordinary bitmaps.
        PooledBitmap bitmapResource = new PooledBitmap(firstFrame, bitmapPool);

        Observable2<Bitmap> transformed = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
        Bitmap transformedFrame = transformed.get();

        // The comparison is against the untouched first frame, so a transformer that returns its
        // input leaves the GIF as is.
        if (!transformedFrame.equals(firstFrame)) {
            return new GifDrawableResource(new GifDrawable(gifDrawable, transformedFrame,
                    bitmapTransformation));
        }
        return resource;
    }

    @Override
    public String getId() {
        return bitmapTransformation.getId();
    }
}
