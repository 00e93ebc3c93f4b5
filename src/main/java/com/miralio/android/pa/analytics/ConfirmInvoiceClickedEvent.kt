/*
 * An event named confirm_invoice_clicked that records the lowercased operation type, method,
 * amount, currency and invoice, plus a value derived from the type.
 */
package com.miralio.android.pa.analytics

class ConfirmInvoiceClickedEvent(
    type: String,
    method: String,
    amount: String,
    currency: String,
    invoice: String
) : Event(
    EVENT_NAME, mapOf(
        "operation" to type.toLowerCase(),
        "method" to method,
        "amount" to amount,
        "value" to if (type.toLowerCase() == "deposit") amount else "0",
        "currency" to currency,
        "invoice" to invoice
    )
) {

    companion object {

        private const val EVENT_NAME = "confirm_invoice_clicked"

    }

}
