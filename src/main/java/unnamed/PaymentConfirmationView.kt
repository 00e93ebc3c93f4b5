package unnamed

/**
 * The payment screen as PaymentConfirmationPresenter drives it, step by step: the payment form
 * ("settings"), the confirmation, the confirmation code, and the ways an invoice comes back (web
 * payment, QR code, PDF link, done).
 */
interface PaymentConfirmationView : ErrorView {

    fun openSettings()

    fun showConfirmation(method: PaymentMethodModel)

    fun openCode()

    fun openWebPayment()

    fun showQrCode(invoice: QrCodeImage, method: PaymentMethodModel)

    fun openLink(invoice: LinkEvent, method: PaymentMethodModel)

    fun showResult(invoiceId: Long, method: PaymentMethodModel)

    fun showTryLaterError()

    /** The first-deposit steps are done (or there were none): the invoice is shown for confirmation. */
    fun showDepositConfirmation()
}
