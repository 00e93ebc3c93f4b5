/*
 * Adapts a bitmap-only transform step to the Transformer contract. It checks the requested size,
 * replaces Integer.MIN_VALUE with the source bitmap's own dimensions, runs the subclass step with
 * the shared pool, and wraps the output in a pooled resource.
 */
package unnamed;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BitmapTransformation implements Transformer<Bitmap> {

    public BitmapPool pool;

    public BitmapTransformation(BitmapPool pool) {
        this.pool = pool;
    }

    @Override
    public final Observable2<Bitmap> transform(Observable2<Bitmap> resource, int outWidth, int outHeight) {
        if (!ImageUtils.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE requests the bitmap's own size
        final int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        final int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transformBitmap(pool, toTransform, targetWidth, targetHeight);

        final Observable2<Bitmap> result;
        // When the subclass returned the same bitmap, the input resource is handed back, so no
        // second pooled wrapper is made around that bitmap.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = PooledBitmap.obtain(transformed, pool);
        }
        return result;
    }

    /**
     * Receives sizes with Integer.MIN_VALUE already replaced by the source width or height;
     * returning toTransform itself means nothing changed.
     */
    public abstract Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform, int outWidth,
                                           int outHeight);
}
