/*
 * An event named deposit that records the id and the value as Double text, with currency always
 * set to USD.
 */
package com.miralio.android.pa.analytics

class DepositEvent(id: String, value: Double) :
    Event(
        EVENT_NAME,
        mapOf(
            "id" to id,
            "value" to value.toString(),
            "currency" to "USD"
        )
    ) {

    companion object {
        private const val EVENT_NAME = "deposit"
    }

}
