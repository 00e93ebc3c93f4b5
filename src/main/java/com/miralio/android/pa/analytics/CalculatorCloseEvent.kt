/*
 * An event named calculator_close whose norm_symbol is the symbol passed through clearIndex and
 * then lowercased, with the duration stored as a string.
 */
package com.miralio.android.pa.analytics

import unnamed.clearIndex

class CalculatorCloseEvent(
    symbol: String,
    duration: Int
) : Event(
    EVENT_NAME, mapOf(
        "norm_symbol" to symbol.clearIndex().toLowerCase(),
        "duration" to duration.toString()
    )
) {

    companion object {

        private const val EVENT_NAME = "calculator_close"

    }

}
