/*
 * Bitmap-backed drawable resource: its size is the bitmap's byte count from ImageUtils, and
 * recycling hands the bitmap back to the given BitmapPool for reuse.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class SizedResource extends DrawableResource2<BitmapBackedDrawable> {
   public final BitmapPool pool;

   public SizedResource(BitmapBackedDrawable drawable, BitmapPool bitmapPool) {
      super(drawable);
      this.pool = bitmapPool;
   }

   @Override
   public void recycle() {
      this.pool.put(this.drawable.getBitmap());
   }

   @Override
   public int getSize() {
      return ImageUtils.byteSizeOf(this.drawable.getBitmap());
   }
}
