/*
 * Works out how wide text may draw by preferring a layout or text view attached to spanned text
 * and falling back to the canvas width.
 */
package unnamed;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.widget.TextView;

import io.noties.markwon.core.spans.TextLayoutSpan;
import io.noties.markwon.core.spans.TextViewSpan;

public abstract class SpannedTextWidth {
    // Width available to the text: its layout's width, else its view's inner width, else the canvas width.
    public static int measureWidth(Canvas canvas, CharSequence text) {
        if (text instanceof Spanned) {
            Spanned spanned = (Spanned) text;
            Layout layout = TextLayoutSpan.layoutOf(spanned);
            if (layout != null) {
                return layout.getWidth();
            }
            TextView textView = TextViewSpan.textViewOf(spanned);
            if (textView != null) {
                // Padding is subtracted so only the content width is returned; a 500-pixel view
                // with 20 left and 20 right padding gives 460.
                return textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
            }
        }
        // Reached by plain text, or by spanned text with neither a layout nor a view attached.
        return canvas.getWidth();
    }
}
