/*
 * Failure event whose single error parameter is the given text, unchanged.
 */
package com.miralio.android.pa.analytics

class TradingPasswordFailEvent(error: String) : Event(
    name = "tr_password_fail",
    params = mapOf("error" to error)
)
