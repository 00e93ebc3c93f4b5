/*
 * Crops a bitmap to the requested size by borrowing a target bitmap from the pool and letting
 * BitmapUtils.centerCrop fill it, then either returns the borrowed bitmap to the pool or recycles
 * it.
 */
package unnamed;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** A {@link com.bumptech.glide.load.Transformation} that produces a centered image of the requested width and height out of the image given.*/
public class CenterCropTransformation extends BitmapTransformation {
 public CenterCropTransformation(BitmapPool bitmapPool)
  {
    super(bitmapPool);
  }

@Override
public Bitmap transformBitmap(BitmapPool bitmapPool, Bitmap bitmap, int desiredWidth, int desiredHeight)
  {
    // A null config falls back to ARGB_8888, so the pool request always names a config.
    Bitmap result = bitmapPool.get(desiredWidth, desiredHeight, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
    Bitmap res = BitmapUtils.centerCrop(result, bitmap, desiredWidth, desiredHeight);
    Bitmap localBitmap1 = result;
    // When centerCrop returned a bitmap other than the borrowed one, the borrowed one goes back to
    // the pool, and if the pool refuses it, it is recycled.
    if ((localBitmap1 == null) || (localBitmap1 == res) || (bitmapPool.put(localBitmap1))) {
      return res;
    }
    localBitmap1.recycle();
    return res;
  }

  @Override
  public String getId()
  {
    return "CenterCrop.com.bumptech.glide.load.resource.bitmap";
  }
}
