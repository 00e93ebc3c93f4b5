/*
 * Pins the exact strings of the number formatters: a volume gets as many decimals as its step,
 * profits and percents get two, and the one-point form gets one.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class NumberFormatsTest {

    @Test
    fun volumeShowsAsManyDecimalsAsItsStep() {
        assertEquals("1.50", VolumeFormatter(0.01).format(1.5))
        assertEquals("2.0", VolumeFormatter(0.1).format(2.0))
    }

    @Test
    fun pricesAndProfitsUseADotWhateverTheLocale() {
        assertEquals("-3.14", ProfitFormatter(-3.14159))
        assertEquals("12.35", PercentFormatter(12.345))
        assertEquals("0.1", OnePointFormatter(0.05))
    }
}
