package com.miralio.android.pa.analytics

/**
 * An order was placed from the terminal; [real] tells a real account from a demo one.
 */
class OrderPlacedEvent(real: Boolean) : Event(EVENT_NAME, mapOf("real" to real.toString())) {
    companion object {
        private const val EVENT_NAME = "order_placed"
    }
}
