/*
 * Double helpers that count decimal digits, round to a scale through BigDecimal, and find a power
 * of ten.
 */
package unnamed

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max
import kotlin.math.pow

fun Double.countDecimals(): Int {
    // For example, 1.25 gives 2, and 3.0 gives 1 because toString keeps the trailing zero.
    return toString().substringAfter('.', "").length
}

fun Double.roundToScale(precision: Int, mode: RoundingMode = RoundingMode.HALF_EVEN) = BigDecimal.valueOf(this).setScale(precision, mode).toDouble()

fun Double.powerOfTenBelow() : Double {
    if (this == 1.0) return 1.0
    // Uses the integer-part digit count minus one, so 345.7 gives 2 and returns 100.0, while 0.5
    // gives 0 and returns 1.0.
    val exponent = this.toInt().toString().length - 1
    return 10.0.pow(max(0, exponent).toDouble())
}
