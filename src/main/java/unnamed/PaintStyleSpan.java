/*
 * Styles the text it covers with the theme's code text style both when measuring and when drawing,
 * and sets the code background color only at draw time.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import io.noties.markwon.core.MarkwonTheme;

public class PaintStyleSpan extends MetricAffectingSpan {
    public final MarkwonTheme style;

    public PaintStyleSpan(MarkwonTheme style) {
        this.style = style;
    }

    public final void applyStyle(TextPaint paint) {
        style.applyCodeTextStyle(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyStyle(paint);
        paint.bgColor = style.getCodeBackgroundColor(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint);
    }
}
