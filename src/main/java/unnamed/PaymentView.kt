package unnamed

/**
 * The deposit / withdrawal form (DepositFragment) as its presenter, PaymentFormPresenter, fills
 * it: the account, the chosen method and its fields, the amount and its limits, errors, and the
 * way on.
 */
interface PaymentView : ErrorView {

    fun showSkeleton()

    fun hideSkeleton()

    fun showLoading()

    fun hideLoading()

    fun showAccount(account: AccountModel)

    fun showAccountDialog(accountNumber: String)

    fun showEditAccountDialog(accountNumber: String)

    fun showMethodHeader(method: PaymentMethodModel)

    fun showMethodDetails(desc: String)

    fun showAmountField(amountField: FormTextField, currencyField: CurrencyField?, accountCurrency: String)

    fun showLimits(limitModel: LimitModel?)

    fun showCardFields(fields: List<CardField>)

    fun showTradingFields(fields: List<CardField>)

    fun showRecentMethodFields(fields: List<CardField>)

    fun showInvoicePicker(field: BankCardInvoicePickerField)

    fun clearFields()

    fun showBanners()

    /**
     * Field name → message.
     */
    fun showErrors(errors: Map<String, String>)

    fun showPaymentError(paymentMethodName: String)

    fun showNextPage()

    fun openKycWeb()

    fun navigateBack()

    fun canGoBack(): Boolean

    fun finish()
}
