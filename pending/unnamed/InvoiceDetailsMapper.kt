package unnamed

class InvoiceDetailsMapper(val invoice: InvoiceModel) : a23<AccountModel, InvoiceAccountModel> {
    /**
     * Every account is paired with the invoice given at construction.
     */
    override fun apply(account: AccountModel) = InvoiceAccountModel(invoice, account)
}
