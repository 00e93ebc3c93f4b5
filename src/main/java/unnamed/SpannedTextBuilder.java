/*
 * Builds text in a StringBuilder while keeping spans aside as SpanEntry records with offsets into
 * that text, and combines both into a SpannableBuffer through toSpannable. Appending Spanned input
 * copies its spans shifted by the current length, while setSpan and applySpan add spans directly.
 * Each span is pushed onto the head of the deque, so the deque runs newest first: toSpannable
 * applies entries in that order, and getSpansInRange walks it backwards to report them oldest
 * first.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

public class SpannedTextBuilder implements Appendable, CharSequence {
    public final StringBuilder text;

    /**
     * The head holds the most recently added entry, since setSpan uses push.
     */
    public final Deque<SpanEntry> spans = new ArrayDeque<>(8);

    public SpannedTextBuilder() {
        this("");
    }

    public SpannedTextBuilder(CharSequence text) {
        this.text = new StringBuilder(text);

        // Spans of a Spanned argument keep their own offsets, because the text starts at 0.
        copySpans(0, text);
    }

    public SpannedTextBuilder appendSequence(@NonNull CharSequence text) {
        // Reading length() before the append makes the offset equal the old length: with "ab"
        // held, a span on [0,1) of an appended "cd" is stored as [2,3).
        copySpans(length(), text);
        this.text.append(text);
        return this;
    }

    public SpannedTextBuilder appendRange(@NonNull CharSequence text, int start, int end) {
        // Spans come along only if the subsequence is itself Spanned, with offsets measured from
        // start.
        return appendSequence(text.subSequence(start, end));
    }

    public SpannedTextBuilder appendChar(char ch) {
        this.text.append(ch);
        return this;
    }

    public SpannedTextBuilder appendString(@NonNull String string) {
        this.text.append(string);
        return this;
    }

    public final void copySpans(int offset, CharSequence userText) {
        if (userText instanceof Spanned) {
            final Spanned spanned = (Spanned) userText;
            // Spans of our own buffer are walked backwards
            final boolean needReverse = spanned instanceof SpannableBuffer;

            final int length = spanned.length();
            final Object[] spans = spanned.getSpans(0, length, Object.class);
            final int deltaSpansCount = spans != null ? spans.length : 0;

            if (deltaSpansCount > 0) {
                // Reading backwards and pushing each entry onto the head leaves the entries at the
                // head in the array's own order. The forward loop below leaves them reversed.
                if (needReverse) {
                    for (int i = deltaSpansCount - 1; i >= 0; i--) {
                        final Object span = spans[i];
                        final int spanFlags = spanned.getSpanFlags(span);
                        final int spanStart = spanned.getSpanStart(span);
                        final int spanEnd = spanned.getSpanEnd(span);

                        setSpan(span, spanStart + offset, spanEnd + offset, spanFlags);
                    }
                } else {
                    for (int i = 0; i < deltaSpansCount; i++) {
                        final Object span = spans[i];
                        final int spanFlags = spanned.getSpanFlags(span);
                        final int spanStart = spanned.getSpanStart(span);
                        final int spanEnd = spanned.getSpanEnd(span);

                        setSpan(span, spanStart + offset, spanEnd + offset, spanFlags);
                    }
                }
            }
        }
    }

    /**
     * Stores the range as given, with no check against the text length; applySpan checks the range
     * first.
     */
    @NonNull
    public SpannedTextBuilder setSpan(@NonNull final Object span, int start, int end, int flags) {
        this.spans.push(new SpanEntry(span, start, end, flags));
        return this;
    }

    /**
     * Builds a new buffer from the current text on each call and applies entries from the head,
     * newest first; the builder itself is left unchanged.
     */
    @NonNull
    public SpannableStringBuilder toSpannable() {
        final SpannableStringBuilder spannable = new SpannableBuffer(this.text);

        for (SpanEntry span : this.spans) {
            spannable.setSpan(span.span, span.start, span.end, span.flags);
        }
        return spannable;
    }

    @Override
    public int length() {
        return this.text.length();
    }

    @Override
    public char charAt(int index) {
        return this.text.charAt(index);
    }

    @NonNull
    @Override
    public CharSequence subSequence(int startIndex, int endIndex) {
        final List<SpanEntry> foundSpans = getSpansInRange(startIndex, endIndex);

        if (foundSpans.isEmpty()) {
            return this.text.subSequence(startIndex, endIndex);
        }
        final SpannableStringBuilder sb = new SpannableStringBuilder(this.text.subSequence(startIndex, endIndex));
        final int length = sb.length();

        for (SpanEntry span : foundSpans) {
            // Clips each span to the range and shifts it to start at 0: for range [2,6), a span on
            // [0,4) becomes [0,2), and one on [5,10) becomes [3,4).
            final int spanStart = Math.max(0, span.start - startIndex);
            final int spanEnd = Math.min(length, span.end - startIndex);
            sb.setSpan(span.span, spanStart, spanEnd, span.flags);
        }

        return sb;
    }

    @NonNull
    @Override
    public String toString() {
        return this.text.toString();
    }

    @Override
    public Appendable append(CharSequence charSequence) throws IOException {
        return appendSequence(charSequence);
    }

    @Override
    public Appendable append(CharSequence charSequence, int i, int i1) throws IOException {
        return appendRange(charSequence, i, i1);
    }

    @Override
    public Appendable append(char c) throws IOException {
        return appendChar(c);
    }

    @NonNull
    public List<SpanEntry> getSpansInRange(int startIndex, int endIndex) {
        final int length = this.length();

        // An empty or out-of-bounds range yields an empty list, so subSequence(i, i) returns plain
        // text with no spans.
        if (!isValidRange(length, startIndex, endIndex)) {
            return Collections.emptyList();
        }

        // The full range returns every entry, oldest first, without checking its positions.
        if (startIndex == 0 && length == endIndex) {
            final List<SpanEntry> allSpans = new ArrayList<>(this.spans);
            Collections.reverse(allSpans);
            return Collections.unmodifiableList(allSpans);
        }

        final List<SpanEntry> foundSpans = new ArrayList<>(0);
        final Iterator<SpanEntry> iterator = this.spans.descendingIterator();

        while (iterator.hasNext()) {
            final SpanEntry span = iterator.next();

            // A span is kept if it starts inside [start, end), ends inside (start, end], or
            // strictly covers the range. For range [2,5), a span on [0,2) only touches the range
            // and is skipped, while spans on [1,3) and [0,8) are kept.
            if (
                    //Check if span start index in bounds
                    (span.start < startIndex || span.start >= endIndex)
                    //Check if span end index in bounds
                    && (span.end > endIndex || span.end <= startIndex)
                    //Check if user text bounds inside span bounds
                    && (span.start >= startIndex || span.end <= endIndex)) {
                continue;
            }
            //Span intersects the range
            foundSpans.add(span);
        }
        return Collections.unmodifiableList(foundSpans);
    }

    /**
     * On empty text this reads index -1, and StringBuilder throws IndexOutOfBoundsException.
     */
    public char lastChar() {
        return this.text.charAt(this.length() - 1);
    }

    public static void applySpan(@NonNull final SpannedTextBuilder builder, @Nullable final Object span, int start, int end) {
        // A null span or an empty or out-of-bounds range is dropped silently rather than stored.
        if (span == null || !isValidRange(builder.length(), start, end)) {
            return;
        }
        applySpanRecursive(builder, span, start, end);
    }

    public static void applySpanRecursive(@NonNull final SpannedTextBuilder builder, @Nullable final Object span, int start, int end) {
        if (span != null) {
            // Object arrays are flattened at any depth, and each element gets the same range; null
            // elements are skipped by the check above.
            if (span.getClass().isArray()) {
                final Object[] nestedSpans = (Object[]) span;
                for (final Object item : nestedSpans) {
                    applySpanRecursive(builder, item, start, end);
                }
            } else {
                builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static boolean isValidRange(int length, int startIndex, int endIndex) {
        // The range must be non-empty and inside the text: with length 5, (0, 5) passes, while (2,
        // 2) and (3, 6) fail.
        return endIndex > startIndex && startIndex >= 0 && endIndex <= length;
    }

    /**
     * Marks buffers made by toSpannable so that copySpans can tell them apart from other Spanned
     * text.
     */
    public static class SpannableBuffer extends SpannableStringBuilder {
        public SpannableBuffer(CharSequence text) {
            super(text);
        }
    }

    public static class SpanEntry {
        public final Object span;
        public final int flags;

        public int start;
        public int end;

        public SpanEntry(Object span, int start, int end, int flags) {
            this.span = span;
            this.start = start;
            this.end = end;
            this.flags = flags;
        }
    }
}
