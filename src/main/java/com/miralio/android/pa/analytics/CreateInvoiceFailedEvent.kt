/*
 * An event named create_invoice_failed whose single error parameter may be null.
 */
package com.miralio.android.pa.analytics

class CreateInvoiceFailedEvent(
    error: String?
) : Event(EVENT_NAME, mapOf("error" to error)) {

    companion object {
        private const val EVENT_NAME = "create_invoice_failed"
    }

}
