/*
 * Formats y-axis values with DisplayFormats' generic price format, ignoring any instrument
 * settings.
 */
package com.miralio.android.pa.terminal.chart

import unnamed.AxisValueFormatter
import unnamed.DisplayFormats

object DefaultAxisFormatter : AxisValueFormatter {

    override fun formatAxisValue(value: Float): String {
        return DisplayFormats.toPriceFormat(value)
    }
}
