/*
 * Formats volumes to the step's decimal count, either through format or by invoking the formatter
 * as a function.
 */
package unnamed

import java.util.Locale

class VolumeFormatter(private val volumeStep: Double) : (Double) -> String {

    fun format(volume: Double) = String.format(Locale.ROOT, "%.${volumeStep.countDecimals()}f", volume)

    override fun invoke(p1: Double) = format(p1)
}
