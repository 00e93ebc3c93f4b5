/*
 * An event named calculator_start; when the symbol is null, clearIndex and lowercasing are skipped
 * and norm_symbol holds null.
 */
package com.miralio.android.pa.analytics

import unnamed.clearIndex

class CalculatorStartEvent(
    symbol: String?,
    origin: String
) : Event(
    EVENT_NAME, mapOf(
        "norm_symbol" to symbol?.clearIndex()?.toLowerCase(),
        "origin" to origin
    )
) {

    companion object {

        private const val EVENT_NAME = "calculator_start"

    }

}
