/*
 * Clamps a numeric text field into the range from min to max: after each edit, a parsed value
 * outside the range is replaced by the nearest bound, formatted with the given number of decimals.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import java.util.Locale

class DecimalRangeTextWatcher(val min: Double, val max: Double, val decimals: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val num = s.toString().toDoubleOrNull()
        // an empty or inverted range has nothing to clamp to
        if (min >= max) {
            return
        }

        if (num != null && num > max) {
            val len = s.length
            // With min 0, max 100 and decimals 2, typing 150 becomes "100.00". Locale.ROOT keeps a
            // dot separator, so the re-fired callback parses the result back inside the range and
            // stops.
            s.replace(0, len, String.format(Locale.ROOT, "%.${decimals}f", max))
        }

        if (num != null && num < min) {
            val len = s.length
            s.replace(0, len, String.format(Locale.ROOT, "%.${decimals}f", min))
        }
    }
}
