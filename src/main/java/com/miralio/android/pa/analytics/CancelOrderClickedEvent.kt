/*
 * An event named cancel_order_clicked that stores the symbol exactly as given, without lowercasing
 * it.
 */
package com.miralio.android.pa.analytics

class CancelOrderClickedEvent(symbol: String) :
    Event(EVENT_NAME, mapOf("symbol" to symbol)) {

    companion object {
        private const val EVENT_NAME = "cancel_order_clicked"
    }
}
