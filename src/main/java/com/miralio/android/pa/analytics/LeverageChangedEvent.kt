/*
 * Sends "leverage_changed" with both numbers as decimal strings, so 500 becomes "500".
 */
package com.miralio.android.pa.analytics

class LeverageChangedEvent(leverage: Long, attempts: Int) : Event("leverage_changed", mapOf(
        Pair("leverage", "$leverage"),
        Pair("attempts", "$attempts")))
