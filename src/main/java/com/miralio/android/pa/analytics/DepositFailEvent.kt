/*
 * An event named deposit_fail that carries one non-null error parameter.
 */
package com.miralio.android.pa.analytics

class DepositFailEvent(error: String) : Event(EVENT_NAME, mapOf("error" to error)) {
    companion object {
        private const val EVENT_NAME = "deposit_fail"
    }
}
