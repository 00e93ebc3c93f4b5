/*
 * Transforms a bitmap, with key naming the transformation.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapTransformation2 {
    String key();
    Bitmap transform(Bitmap bitmap);
}
