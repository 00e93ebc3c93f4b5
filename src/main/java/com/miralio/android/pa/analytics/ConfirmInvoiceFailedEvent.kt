/*
 * An event named confirm_invoice_failed that records the invoice and an error, which may be null
 * in the map.
 */
package com.miralio.android.pa.analytics

class ConfirmInvoiceFailedEvent(
    error: String?,
    invoice: String
) : Event(
    EVENT_NAME, mapOf(
        "error" to error,
        "invoice" to invoice
    )
) {

    companion object {

        private const val EVENT_NAME = "confirm_invoice_failed"

    }

}
