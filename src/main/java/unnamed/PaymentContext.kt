/*
 * Pairs a payment method with its card fields as a Serializable value.
 */
package unnamed

import java.io.Serializable

data class PaymentContext(
        val method: PaymentMethodModel,
        val fields: List<CardField>
) : Serializable
