/*
 * Reports "indicators_displayed" with four flags as "true"/"false" strings; "ta_displayed" is true
 * when any of ma, bb or sar is true, and it ignores tc.
 */
package com.miralio.android.pa.analytics

class IndicatorsDisplyed(symbol: String, tc: Boolean, ma: Boolean, bb: Boolean, sar: Boolean) : Event("indicators_displayed", mapOf(
        Pair("symbol", symbol),
        Pair("trading_central", "$tc"),
        Pair("moving_average", "$ma"),
        Pair("bollinger_bands", "$bb"),
        Pair("parabolic_sar", "$sar"),
        Pair("ta_displayed", "${ma || bb || sar}")))
