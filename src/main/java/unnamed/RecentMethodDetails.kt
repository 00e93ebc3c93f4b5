/*
 * Pairs a recent method's id and display values with its payment method.
 */
package unnamed

data class RecentMethodDetails internal constructor(
        val id: Int,
        val paymentMethod: PaymentMethodModel,
        val showValues: Map<String, String>
)
