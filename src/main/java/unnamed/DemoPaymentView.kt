package unnamed

/**
 * The screen that tops up or withdraws from a demo account's balance.
 */
interface DemoPaymentView : ErrorView {
    fun showCurrency(currency: String)

    fun showLimits(limitModel: LimitModel)

    fun showAmountError()

    fun showButtonProgress()

    fun showButtonNormal()

    /**
     * The balance changed: shows the result of the operation.
     */
    fun openInvoice(accountNumber: String, paymentType: PaymentType, amount: Double)
}
