/*
 * Pairs an invoice with its account as one immutable value.
 */
package unnamed

data class InvoiceAccountModel(
    val invoice: InvoiceModel,
    val account: AccountModel
)
