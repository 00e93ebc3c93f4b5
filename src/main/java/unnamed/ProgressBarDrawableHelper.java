/*
 * Reads the indeterminate and progress drawables from a ProgressBar's style attributes and
 * replaces bitmap-based ones with tiled versions. applyStyle is the entry point, and the
 * converters call each other recursively. Bitmaps become rounded ShapeDrawables painted by a
 * repeating BitmapShader, layer lists are rebuilt layer by layer, wrapped drawables are converted
 * in place, and animation frames are converted one at a time. The first bitmap met during
 * conversion is kept in the bitmap field for later reads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.WrappedDrawable;

public class ProgressBarDrawableHelper {

    /**
     * The order matters: applyStyle reads index 0 as the indeterminate drawable and index 1 as the
     * progress drawable.
     */
    public static final int[] PROGRESS_DRAWABLE_ATTRS = {
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable,
    };

    public final ProgressBar progressBar;

    public ProgressBarDrawableHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * The first tile bitmap found by convertToTiled. It is null until then and is never
     * overwritten by later bitmaps.
     */
    public Bitmap bitmap;

    public final Shape createRoundRectShape() {
        // Eight values give an x and a y radius for each of the four corners, here all 5.
        float[] outerR = {5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(outerR, null, null);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void applyStyle(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(progressBar.getContext(), attrs, PROGRESS_DRAWABLE_ATTRS, defStyleAttr, 0);
        Drawable indeterminateDrawable = a.getDrawable(0);
        // Null when the attribute is not set, in which case the ProgressBar keeps its current
        // drawable.
        if (indeterminateDrawable != null) {
            progressBar.setIndeterminateDrawable(convertAnimationDrawable(indeterminateDrawable));
        }

        Drawable progressDrawable = a.getDrawable(1);
        if (progressDrawable != null) {
            // asClip is false at the top level; inside a layer list, each layer's id decides
            // whether it is clipped.
            progressBar.setProgressDrawable(convertToTiled(progressDrawable, false));
        }

        // The styled attributes must be released once both drawables have been read.
        a.recycle();
    }

    public final Drawable convertToTiled(Drawable drawable, boolean asClip) {
        // A wrapper is updated in place and then falls through, so the same wrapper object is
        // returned.
        if (drawable instanceof WrappedDrawable) {
            Drawable child = ((WrappedDrawable) drawable).getWrappedDrawable();
            if (child != null) {
                ((WrappedDrawable) drawable).setWrappedDrawable(convertToTiled(child, asClip));
            }
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            final int N = background.getNumberOfLayers();
            Drawable[] outDrawables = new Drawable[N];

            for (int i = 0; i < N; i++) {
                int id = background.getId(i);
                // Layers with the progress or secondaryProgress id become ClipDrawables so the
                // ProgressBar's level can clip them; other layers, such as the background, stay
                // unclipped.
                outDrawables[i] = convertToTiled(background.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }
            LayerDrawable newBg = new LayerDrawable(outDrawables);

            // The ids are copied to the new LayerDrawable so the ProgressBar can still find its
            // progress layers by id.
            for (int i = 0; i < N; i++) {
                newBg.setId(i, background.getId(i));
            }

            return newBg;

        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            final Bitmap tileBitmap = bitmapDrawable.getBitmap();
            if (bitmap == null) {
                bitmap = tileBitmap;
            }
            ShapeDrawable shapeDrawable = new ShapeDrawable(createRoundRectShape());
            drawable = shapeDrawable;
            // REPEAT tiles the bitmap along the bar's width, while CLAMP stretches its edge rows
            // vertically.
            BitmapShader bitmapShader = new BitmapShader(tileBitmap,
                    Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            // The source bitmap's color filter is copied so that tinting survives the conversion.
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            // The clip reveals from the left in proportion to the level: on the 0 to 10000 level
            // scale, level 5000 shows the left half.
            return asClip ? new ClipDrawable(drawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL) : drawable;
        }

        // Drawables of any other type are returned unchanged.
        return drawable;
    }

    public final Drawable convertAnimationDrawable(Drawable d) {
        if (d instanceof AnimationDrawable) {
            AnimationDrawable background = (AnimationDrawable) d;
            int N = background.getNumberOfFrames();
            AnimationDrawable newBg = new AnimationDrawable();
            // The one-shot flag is kept, so a looping animation still loops.
            newBg.setOneShot(background.isOneShot());

            for (int i = 0; i < N; i++) {
                Drawable frame = convertToTiled(background.getFrame(i), true);
                // 10000 is the top of the level scale, so each clipped frame is drawn in full.
                frame.setLevel(10000);
                newBg.addFrame(frame, background.getDuration(i));
            }
            // The new animation is also set to full level so that its frames are not clipped.
            newBg.setLevel(10000);
            d = newBg;
        }
        return d;
    }
}
