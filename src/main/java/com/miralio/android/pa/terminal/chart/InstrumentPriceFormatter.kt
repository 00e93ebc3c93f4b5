/*
 * Function object that formats any Number in a given instrument's price format, converting it to
 * Double for DisplayFormats.
 */
package com.miralio.android.pa.terminal.chart

import com.miralio.android.pa.terminal.data.instrument.Instrument
import unnamed.DisplayFormats

class InstrumentPriceFormatter(private val instrument: Instrument): ((Number) -> String) {

    override fun invoke(price: Number): String {
        return DisplayFormats.toInstrumentPriceFormat(price.toDouble(), instrument)
    }
}
