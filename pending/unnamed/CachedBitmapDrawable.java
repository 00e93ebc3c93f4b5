/*
 * Puts an image load result into an ImageView. A bitmap is wrapped in this BitmapDrawable
 * subclass, built with the context's resources, while a ready drawable is set as is.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public final class CachedBitmapDrawable extends BitmapDrawable {

    public CachedBitmapDrawable(Context context, Bitmap bitmap) {
        super(context.getResources(), bitmap);
    }

    public static void setImageResult(ImageView imageView,
                                      Context context,
                                      ImageLoadResult.ImageResult result) {

        // A bitmap wins over a drawable. If the result has neither, the view keeps the image it
        // already shows.
        if (result.hasBitmap()) {
            Bitmap bitmap = result.getBitmap();
            imageView.setImageDrawable(new CachedBitmapDrawable(context, bitmap));
        } else if (result.hasDrawable()) {
            imageView.setImageDrawable(result.getDrawable());
        }
    }
}
