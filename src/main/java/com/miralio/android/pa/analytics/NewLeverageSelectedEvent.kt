/*
 * Sends "new_leverage_selected" with the previous and the new leverage, both as decimal strings.
 */
package com.miralio.android.pa.analytics

class NewLeverageSelectedEvent(oldLeverage: Long, leverage: Long) : Event("new_leverage_selected", mapOf(
        Pair("old_leverage", "$oldLeverage"),
        Pair("leverage", "$leverage")))
