/*
 * Reports a shown transfer status. internal becomes true/false text, while amount and currency
 * pass through unchanged.
 */
package com.miralio.android.pa.analytics

class TransferStatusDisplayedEvent(amount: String, currency: String, internal: Boolean) : Event(
    name = "transfer_status_displayed",
    params = mapOf(
        "internal" to internal.toString(),
        "amount" to amount,
        "currency" to currency
    )
)
