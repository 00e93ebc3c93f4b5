/*
 * Reports a shown withdrawal status, passing six caller strings through unchanged. The type
 * argument is stored under the payment_type key, and the other five keep their own names as keys.
 */
package com.miralio.android.pa.analytics

class WithdrawalStatusDisplayedEvent(
    method: String,
    status: String,
    type: String,
    amount: String,
    currency: String,
    invoice: String
) : Event(
    name = "withdrawal_status_displayed",
    params = mapOf(
        "method" to method,
        "status" to status,
        "payment_type" to type,
        "amount" to amount,
        "currency" to currency,
        "invoice" to invoice
    )
)
