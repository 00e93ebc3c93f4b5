/*
 * Serializable payment method description with limits, term and optional required field names.
 */
package unnamed

import java.io.Serializable

data class PaymentMethodModel(

        val id: Int,
        val name: String,
        val description: String,
        val priority: Int,
        val type: PaymentMethodType,
        val processingType: ProcessingType,
        val term: String,
        val termSeconds: Long,
        val minLimit: Double,
        val maxLimit: Double,
        val required: List<String>?,
        val currency: String

) : Serializable {
    /**
     * Returns false both when required is null and when it is an empty list.
     */
    fun hasRequiredFields() = required != null && required.isNotEmpty()
}
