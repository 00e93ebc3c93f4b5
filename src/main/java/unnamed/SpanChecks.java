/*
 * Checks whether a given span starts or ends at a given offset in some text. Text that is not
 * Spanned always gives false.
 */
package unnamed;

import android.text.Spanned;

public abstract class SpanChecks {
    public static boolean hasSpanStartAt(int start, final CharSequence text, Object span) {
        return text instanceof Spanned && ((Spanned) text).getSpanStart(span) == start;
    }

    public static boolean hasSpanEndAt(int end, final CharSequence text, Object span) {
        return text instanceof Spanned && ((Spanned) text).getSpanEnd(span) == end;
    }
}
