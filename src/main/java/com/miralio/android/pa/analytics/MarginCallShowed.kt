package com.miralio.android.pa.analytics

/**
 * The margin call dialog was answered; [action] is the button used ("deposit" or "close").
 */
class MarginCallShowed(real: Boolean, action: String) : Event(
    EVENT_NAME, mapOf(
        "real" to real.toString(),
        "action" to action
    )
) {
    companion object {
        private const val EVENT_NAME = "margin_call_showed"
    }
}
