/*
 * Chooses the Glide Target that binds loaded content of a requested class to an ImageView, and
 * rejects any class it cannot handle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.request.target.Target;

public class TargetFactory {

    public <Z> Target<Z> createTarget(
            ImageView view, Class<Z> targetClass) {
        // ResourceDrawable is checked before Drawable, so a class matching both gets the
        // ResourceDrawable target.
        if (ResourceDrawable.class.isAssignableFrom(targetClass)) {
            return (Target<Z>) new ResourceDrawableImageViewTarget(view);
        } else if (Bitmap.class.equals(targetClass)) {
            return (Target<Z>) new BitmapImageTarget(view);
        } else if (Drawable.class.isAssignableFrom(targetClass)) {
            return (Target<Z>) new DrawableImageViewTarget(view);
        } else {
            // Any other class fails at once.
            throw new IllegalArgumentException(
                    "Unhandled class: "
                            + targetClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
    }
}
