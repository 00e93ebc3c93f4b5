/*
 * Open event named demo_acc_withdrawn that records currency and the amount as Double text, so an
 * amount of 100 is stored as 100.0.
 */
package com.miralio.android.pa.analytics

open class DemoAccountWithdrawnEvent(
    amount: Double,
    currency: String
) : Event(
    EVENT_NAME, mapOf(
        "amount" to amount.toString(),
        "currency" to currency
    )
) {

    companion object {
        private const val EVENT_NAME = "demo_acc_withdrawn"
    }

}
