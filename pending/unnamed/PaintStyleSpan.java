package unnamed;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class PaintStyleSpan extends MetricAffectingSpan {
    public final PaintModifier style;

    public PaintStyleSpan(PaintModifier style) {
        this.style = style;
    }

    public final void applyStyle(TextPaint paint) {
        style.apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyStyle(paint);
        // Background color matters only when drawing, so it is set here and not in
        // updateMeasureState.
        paint.bgColor = style.getBackgroundColor(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint);
    }
}
