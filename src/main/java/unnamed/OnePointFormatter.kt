/*
 * Formats a number to one decimal in the root locale, so 12.34 becomes 12.3.
 */
package unnamed

import java.util.Locale

object OnePointFormatter : (Double) -> String {

    override fun invoke(p1: Double): String = p1.let { String.format(Locale.ROOT, "%.1f", it) }
}
