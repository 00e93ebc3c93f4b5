package com.miralio.android.pa.analytics

import unnamed.clearIndex
import unnamed.ScreenName

/**
 * The clearIndex result is lowercased again here before it is sent as "norm_symbol". origin
 * contributes only its id.
 */
class InstrumentDetailsScreenEvent(symbol: String, origin: ScreenName) : Event("screen_instrument_details", mapOf(
        Pair("norm_symbol", symbol.clearIndex().toLowerCase()), Pair("origin", origin.id)))
