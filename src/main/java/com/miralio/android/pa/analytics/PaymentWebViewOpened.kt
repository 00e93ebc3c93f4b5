/*
 * Builds the payment_webview event from operation, method and invoice, each stored as given
 * without any case change.
 */
package com.miralio.android.pa.analytics

class PaymentWebViewOpened(operation: String, method: String, invoice: String) : Event(
    name = EVENT_NAME,
    params = mapOf(
        "operation" to operation,
        "method" to method,
        "invoice" to invoice,
    ),
) {
    companion object {
        private const val EVENT_NAME = "payment_webview"
    }
}
