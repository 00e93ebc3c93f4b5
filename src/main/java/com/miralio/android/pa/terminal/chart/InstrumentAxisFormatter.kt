/*
 * Formats y-axis values in a given instrument's price format, widening each Float to Double before
 * passing it to DisplayFormats.
 */
package com.miralio.android.pa.terminal.chart

import com.miralio.android.pa.terminal.data.instrument.Instrument
import unnamed.AxisValueFormatter
import unnamed.DisplayFormats

class InstrumentAxisFormatter(private val instrument: Instrument): AxisValueFormatter {

    override fun formatAxisValue(value: Float): String {
        return DisplayFormats.toInstrumentPriceFormat(value.toDouble(), instrument)
    }
}
