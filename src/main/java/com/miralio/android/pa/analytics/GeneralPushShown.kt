package com.miralio.android.pa.analytics

/**
 * A push notification was shown; [symbol] is empty for pushes about no instrument.
 */
class GeneralPushShown(pushId: String, symbol: String) : Event(
    EVENT_NAME, mapOf(
        "push_id" to pushId,
        "symbol" to symbol
    )
) {
    companion object {
        private const val EVENT_NAME = "general_push_shown"
    }
}
