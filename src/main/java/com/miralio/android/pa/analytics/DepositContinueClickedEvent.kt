/*
 * An event named deposit_continue_clicked that records amount, currency and method, and any of the
 * three may be null in the map.
 */
package com.miralio.android.pa.analytics

class DepositContinueClickedEvent(
    amount: String?,
    currency: String?,
    method: String?
) : Event(
    EVENT_NAME,
    mapOf(
        "amount" to amount,
        "currency" to currency,
        "method" to method
    )
) {

    companion object {
        private const val EVENT_NAME = "deposit_continue_clicked"
    }

}
