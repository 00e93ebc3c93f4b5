package unnamed

/**
 * The demo payment result: the account after a demo deposit or withdrawal of [amount].
 */
interface PaymentAccountView : ErrorView {

    fun showAccount(account: AccountModel, paymentType: PaymentType, amount: Double)
}
