package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Colours every occurrence of [highlight] (case ignored) in the text the view already shows, e.g.
 * the search query inside a watch-list row. An empty highlight leaves the text plain.
 */
fun TextView.setHighlight(highlight: String, @ColorInt color: Int) {
    val plain = text?.toString() ?: return
    val spannable = SpannableString(plain)
    if (highlight.isNotEmpty()) {
        var start = plain.indexOf(highlight, ignoreCase = true)
        while (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(color), start, start + highlight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = plain.indexOf(highlight, start + highlight.length, ignoreCase = true)
        }
    }
    text = spannable
}
