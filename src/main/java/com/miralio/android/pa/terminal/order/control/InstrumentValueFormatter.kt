/*
 * Turns a price into display text using the formatting rules of the instrument fixed at
 * construction.
 */
package com.miralio.android.pa.terminal.order.control

import com.miralio.android.pa.terminal.data.instrument.Instrument
import unnamed.DisplayFormats

class InstrumentValueFormatter(private val instrument: Instrument) : (Double) -> String {
    override fun invoke(value: Double): String = DisplayFormats.toInstrumentPriceFormat(value, instrument)
}
