/*
 * Holds the data for a payment confirmation: account, method, entered values, confirmation details
 * and invoice. It is Serializable and defines value equality, hashing and text by hand, the way a
 * data class would.
 */
package unnamed

import java.io.Serializable

class PaymentInvoiceConfirmationModel(
    val account: AccountModel,
    val method: PaymentMethodModel,
    val values: Map<String, Any>,
    val confirmationDetails: List<ConfirmationDetail>,
    val invoice: InvoiceModel
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is PaymentInvoiceConfirmationModel) {
            // Two models are equal when all five fields are equal, so equal models also get the
            // same hashCode below.
            return account == other.account && method == other.method && values == other.values && confirmationDetails == other.confirmationDetails && invoice == other.invoice
        }
        return false
    }

    override fun hashCode(): Int {
        // Folds in each field's hash with the factor 31, in the same field order that equals uses.
        var result = account.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + values.hashCode()
        result = 31 * result + confirmationDetails.hashCode()
        result = 31 * result + invoice.hashCode()
        return result
    }

    override fun toString(): String {
        return "PaymentInvoiceConfirmationModel(account=$account, method=$method, values=$values, confirmationDetails=$confirmationDetails, invoice=$invoice)"
    }
}
