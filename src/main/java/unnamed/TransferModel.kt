/*
 * A serializable transfer between two accounts; of its fields, only the invoice can be reassigned.
 */
package unnamed

import java.io.Serializable

data class TransferModel(
    var invoice: InvoiceModel,
    val srcAccount: AccountModel,
    val destAccount: AccountModel,
    val amount: Double
) : Serializable
