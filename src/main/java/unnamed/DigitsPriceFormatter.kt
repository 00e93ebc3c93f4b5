/*
 * Formats a price with the instrument's digit count in the root locale, so 1.102534 with five
 * digits prints as 1.10253.
 */
package unnamed

import java.util.Locale
import unnamed.TakeProfitKeyboard.TakeProfitBundle

class DigitsPriceFormatter(private val bundle: TakeProfitBundle) : (Double) -> String {

    override fun invoke(p1: Double): String = p1.let { String.format(Locale.ROOT, "%." + bundle.instrument.digits + "f", it) }
}
