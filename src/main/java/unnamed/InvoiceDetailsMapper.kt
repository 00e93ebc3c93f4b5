/*
 * Pairs the fixed invoice with each mapped account into an InvoiceAccountModel.
 */
package unnamed

import io.reactivex.functions.Function

class InvoiceDetailsMapper(val invoice: InvoiceModel) : Function<AccountModel, InvoiceAccountModel> {
    override fun apply(account: AccountModel) = InvoiceAccountModel(invoice, account)
}
