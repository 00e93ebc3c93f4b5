package unnamed

import android.text.InputFilter
import android.text.Spanned
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern

/**
 * With maxDecimals 2, "-12.34" passes and "12.345" fails; "", "-" and "." also pass, since every
 * part is optional.
 */
class DecimalInputFilter(private val maxDecimals: Int) : InputFilter {
    /**
     * Locale.ROOT keeps the separator at '.' whatever the device locale.
     */
    private val decimalFormatSymbols: DecimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.ROOT)
    private val decimalSeparator = decimalFormatSymbols.decimalSeparator.toString()

    // Optional minus sign, digits, then at most maxDecimals digits after the separator
    private val pattern =
        Pattern.compile("^-?\\d*(\\" + decimalSeparator + "\\d{0," + maxDecimals + "})?$")

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Accepts the edit only if the resulting text still matches the pattern
        val sequence = dest.replaceRange(dstart, dend, source.slice(start until end))
        // Null keeps the typed text; "" inserts nothing instead.
        return if (pattern.matcher(sequence).matches()) null else ""
    }
}
