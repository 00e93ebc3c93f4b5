/*
 * Switches the ImageView's layer type around picture loading. A ready PictureDrawable sets
 * software rendering, and a failed load sets none. Both callbacks return false.
 */
package unnamed;

import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.widget.ImageView;

public class PictureDrawableListener<T> implements ImageLoadListener<T, PictureDrawable> {

    // Layer type 0 is none, 1 is software.
    @Override
    public boolean onLoadFailed(Exception e, T model, LoadTarget<PictureDrawable> target, boolean isFirstResource) {
        // The target is cast to ImageViewLoadTarget, so a target of any other type throws
        // ClassCastException here.
        ImageView it = (ImageView) ((ImageViewLoadTarget) target).getView();
        if (11 <= Build.VERSION.SDK_INT) it.setLayerType(0, null);

        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, T model, LoadTarget<PictureDrawable> target, boolean isFromCache,
                                   boolean isFirstResource) {
        ImageView it = (ImageView) ((ImageViewLoadTarget) target).getView();
        if (11 <= Build.VERSION.SDK_INT) it.setLayerType(1, null);

        return false;
    }

}
