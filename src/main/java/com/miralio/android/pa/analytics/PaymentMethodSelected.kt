/*
 * Builds payment_method_selected with the operation and method strings passed through unchanged as
 * parameters.
 */
package com.miralio.android.pa.analytics

class PaymentMethodSelected(operation: String, method: String) : Event(
    name = EVENT_NAME,
    params = mapOf(
        "operation" to operation,
        "method" to method,
    )
) {
    companion object {
        private const val EVENT_NAME = "payment_method_selected"
    }
}
