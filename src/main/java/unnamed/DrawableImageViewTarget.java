package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.request.target.ImageViewTarget;

/** A class for loading {@link android.graphics.drawable.Drawable}s into {@link ImageView}s asynchronously. */
public class DrawableImageViewTarget
  extends ImageViewTarget<Drawable>
{
  public DrawableImageViewTarget(ImageView view)
  {
    super(view);
  }

  @Override
  public void setResource(Drawable resource)
  {
    (this.view).setImageDrawable(resource);
  }
}
