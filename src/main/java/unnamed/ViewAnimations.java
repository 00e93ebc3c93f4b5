/*
 * Static helpers that animate one view property from a start value to an end value over a fixed
 * 150 ms. Each helper creates a ValueAnimator, starts it at once and applies every animated value
 * in an update listener. None of them returns the animator, so callers cannot cancel or chain it.
 * Overlapping calls on the same view run side by side, and their writes interleave frame by frame.
 * Colours are interpolated with ArgbEvaluator, while sizes, margins and alpha are interpolated as
 * floats.
 */
package unnamed;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

public class ViewAnimations {
    public static void animateTextColor(final TextView textView, int fromColor, int toColor) {
        // ArgbEvaluator blends the alpha, red, green and blue channels separately. Interpolating
        // the packed int would instead pass through unrelated colours.
        final ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animator) {
                textView.setTextColor((Integer) animator.getAnimatedValue());
            }
        });
        animator.start();
    }

    public static void animateBackgroundColor(final View view, int fromColor, int toColor) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Rounds to whole pixels each frame, so 124.6 becomes 125. The params are reassigned so the
     * new width takes effect in layout.
     */
    public static void animateWidth(final View view, float fromWidth, float toWidth) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromWidth, toWidth);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int value = Math.round((Float) animation.getAnimatedValue());
                params.width = value;
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Values are raw pixels, not sp, because setTextSize is called with COMPLEX_UNIT_PX.
     */
    public static void animateTextSize(final TextView textView, float fromValue, float toValue) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
            }
        });
        animator.start();
    }

    /**
     * Interpolates as a float and truncates with (int), so 12.9 becomes 12, while the other three
     * margins are kept. A view whose params carry no margins is left unchanged on every frame.
     */
    public static void animateMarginTop(final View view, int fromValue, int toValue) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    params.setMargins(params.leftMargin, (int) value, params.rightMargin, params.bottomMargin);
                    view.requestLayout();
                }
            }
        });
        animator.start();
    }

    /**
     * Works like animateMarginTop but moves the left margin, keeping the top, right and bottom
     * margins.
     */
    public static void animateMarginLeft(final View view, int fromValue, int toValue) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    params.setMargins((int) value, params.topMargin, params.rightMargin, params.bottomMargin);
                    view.requestLayout();
                }
            }
        });
        animator.start();
    }

    public static void animateAlpha(final View view, float fromValue, float toValue) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setAlpha(value);
            }
        });
        animator.start();
    }

    /**
     * Re-tints the same drawable on each frame and sets it on the view again.
     */
    public static void animateDrawableColor(final Context context, final Drawable drawable, final ImageView view, int fromColor, int toColor, final boolean useColorFilter) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is unboxed to a packed ARGB int.
                int value = (int) animation.getAnimatedValue();
                view.setImageDrawable(tintDrawable(drawable, value, useColorFilter));
                view.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Tints by one of two paths. With useColorFilter, the drawable itself is changed in place with
     * an SRC_IN filter, which recolours its pixels but keeps their alpha, so any other holder of
     * that drawable sees the change too. Otherwise the drawable is wrapped and mutated so the tint
     * does not spread through shared state, and the wrapper is returned.
     */
    public static Drawable tintDrawable(Drawable drawable, int color, boolean useColorFilter) {
        if (useColorFilter) {
            drawable.clearColorFilter();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawable.invalidateSelf();
            return drawable;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable);
        wrapped = wrapped.mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * Shared duration in milliseconds for every helper above.
     */
    static final int ANIMATION_DURATION = 150;
}
