package com.miralio.android.pa.analytics

import unnamed.InstrumentUtils
import unnamed.ScreenName

/**
 * The stripLowerCase result is lowercased again here before it is sent as "norm_symbol". origin
 * contributes only its id.
 */
class InstrumentDetailsScreenEvent(symbol: String, origin: ScreenName) : Event("screen_instrument_details", mapOf(
        Pair("norm_symbol", InstrumentUtils.stripLowerCase(symbol).toLowerCase()), Pair("origin", origin.id)))
