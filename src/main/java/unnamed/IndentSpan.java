/*
 * Markwon span for code blocks. It indents lines by the theme's code block margin and fills a
 * background rectangle in the theme's code block colour. It applies the theme's code block text
 * style in both the measure and the draw pass, so measured widths match drawn text.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;
import android.text.style.MetricAffectingSpan;

import io.noties.markwon.core.MarkwonTheme;

/**
 * Provides LeadingMarginSpan implementation
 */
public class IndentSpan extends MetricAffectingSpan implements LeadingMarginSpan {

    public final Paint marginPaint;
    public final Rect bounds;

    public final MarkwonTheme delegate;

    public IndentSpan(MarkwonTheme delegate) {
        this.marginPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = new Rect();
        this.delegate = delegate;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int mode, int top, int baseline, int bottom,
                                  CharSequence text, int start, int end, boolean first, Layout layout) {
        marginPaint.setStyle(Paint.Style.FILL);
        marginPaint.setColor(delegate.getCodeBlockBackgroundColor(paint));

        final int width;
        final int min;

        // A positive mode (left-to-right) fills from x to the canvas's right edge. Otherwise the
        // rectangle runs from x minus the canvas width up to x, covering the left side. The name
        // width actually holds the right coordinate.
        if (mode > 0) {
            min = x;
            width = canvas.getWidth();
        } else {
            min = x - canvas.getWidth();
            width = x;
        }

        bounds.set(min, top, width, bottom);
        canvas.drawRect(bounds, marginPaint);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return this.delegate.getCodeBlockMargin();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint);
    }

    public final void applyStyle(TextPaint p) {
        this.delegate.applyCodeBlockTextStyle(p);
    }
}
