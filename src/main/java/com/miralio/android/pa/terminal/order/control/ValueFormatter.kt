/*
 * Formats a value for display with the general price format, whatever the instrument.
 */
package com.miralio.android.pa.terminal.order.control

import unnamed.DisplayFormats

object ValueFormatter : (Double) -> String {
    override fun invoke(value: Double): String = DisplayFormats.toPriceFormat(value)
}
