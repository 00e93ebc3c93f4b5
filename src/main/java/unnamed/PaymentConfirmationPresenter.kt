/*
 * Drives the payment confirmation flow for one payment type. createInvoice requests an invoice and
 * stores it with the account, method and entered values, and the later steps all read that stored
 * model. For deposits, onConfirmClick confirms the invoice at once and routes the result to a
 * result screen, QR code, link or web payment; for other types it opens code entry, and
 * confirmCode then confirms. When no invoice is stored, each flow falls back to the settings
 * screen. saveState and restoreState carry both nullable fields across recreation.
 */
package unnamed

import android.os.Bundle
import com.miralio.android.pa.analytics.ConfirmInvoiceClickedEvent
import com.miralio.android.pa.analytics.DepositContinueClickedEvent
import com.miralio.android.pa.analytics.PaymentWebViewOpened
import com.miralio.android.pa.analytics.WithdrawalContinueClickedEvent
import com.miralio.android.pa.domain.model.Invoice
import com.miralio.android.pa.service.RefreshDataService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class PaymentConfirmationPresenter @Inject constructor(
        private val paymentType: PaymentType,
        private val getPaymentInvoice: PaymentUseCase,
        private val confirmDepositInvoice: ConfirmDepositInvoiceUseCase,
        private val confirmWithdrawalInvoice: ConfirmPaymentUseCase2,
        private val getInvoiceStatus: GetInvoiceDetails,
        private val profileManager: ProfileManager) : BaseDisposableViewModel<PaymentConfirmationView>(), DepositListener, DepositConfirmationContext, ChatStateSource, CodeContext {

    /**
     * Null until createInvoice succeeds or restoreState reads it back.
     */
    private var invoiceConfirmation: PaymentInvoiceConfirmationModel? = null

    /**
     * Set only when a deposit confirmation returns a ApiRequest.
     */
    private var webPaymentModel: ApiRequest? = null

    /**
     * There is no resend here: the request completes at once and the timer is reported as
     * inactive.
     */
    override fun resendCode(tag: String) = Completable.complete()

    override fun isResendTimerActive(tag: String) = false

    override fun resendTimer(tag: String) = Observable.just(CONFIRMATION_RESULT)

    /**
     * Confirms the stored invoice with the code and takes the first result, and onInvoiceResult
     * picks the next screen. With no stored invoice it only opens settings.
     */
    override fun confirmCode(code: String, tag: String) =
            invoiceConfirmation?.invoice?.let { invoice ->
                confirmWithdrawalInvoice.execute(ConfirmPaymentUseCase2.Params(invoice, code))
                        .firstOrError()
                        .doOnSubscribe { attachDisposable(it) }
                        .doOnSuccess { onInvoiceResult(it) }
                        .ignoreElement()
            } ?: Completable.complete().doOnSubscribe { attachDisposable(it) }.doOnComplete { view.openSettings() }

    /**
     * The read is deferred, so the error comes on subscribe if storeWebPaymentModel or
     * restoreState has not set the model.
     */
    override fun observeState(): Single<ApiRequest> =
            Single.fromCallable {
                webPaymentModel ?: throw IllegalStateException("WebInvoiceModel is null")
            }

    override fun createInvoice(
            account: AccountModel,
            method: PaymentMethodModel,
            values: Map<String, Any>,
            confirmationDetails: List<ConfirmationDetail>,
            optionId: Int?): Completable {
        // Tracked before the request, so the click is recorded even if creation fails.
        trackContinueClick(method.name, values)
        // On success the confirmation is stored and shown. A failure is reported to analytics and
        // still reaches the subscriber.
        return getPaymentInvoice.execute(PaymentUseCase.Params(paymentType, method.id, values, optionId))
                .firstOrError()
                .doOnSuccess {
                    storeInvoiceConfirmation(account, method, values, confirmationDetails, it)
                }
                .doOnError(CreateInvoiceFailedHandler)
                .ignoreElement()
    }

    /**
     * When entered is true the flow finishes at once; otherwise the fetched invoice status decides
     * between finishing and reopening settings.
     */
    override fun fetchSession(entered: Boolean): Completable =
            invoiceConfirmation?.invoice?.let { invoice ->
                if (entered) {
                    Completable.complete()
                            .doOnSubscribe { attachDisposable(it) }
                            .doOnComplete { finishWithInvoice(invoice.id) }
                } else {
                    getInvoiceStatus.execute(GetInvoiceDetails.Params(invoice.id))
                            .firstOrError()
                            .doOnSubscribe { attachDisposable(it) }
                            .doOnSuccess {
                                // This is an exact name match, so a null or any other method name
                                // counts as not CC.
                                val isCC = invoiceConfirmation?.method?.name == "CC"
                                // accepted, processing or rejected card invoices finish; anything else reopens settings
                                if (it.status != Invoice.Status.ACCEPTED
                                        && it.status != Invoice.Status.PROCESSING
                                        && (it.status != Invoice.Status.REJECTED
                                                || !isCC)) {
                                    view.openSettings()
                                } else {
                                    finishWithInvoice(invoice.id)
                                }
                            }
                            .ignoreElement()
                }
            } ?: Completable.complete().doOnSubscribe { attachDisposable(it) }.doOnComplete { view.openSettings() }

    override fun onConfirmClick(): Completable {

        // Tracked whether or not an invoice is stored.
        trackConfirmClick()

        invoiceConfirmation?.let {
            // Deposits confirm directly; other types go to code entry, where confirmCode confirms.
            return if (paymentType == PaymentType.DEPOSIT) {
                confirmDeposit(it.invoice)
            } else {
                Completable.complete().doOnComplete { view.openCode() }
            }
        }

        return Completable.complete().doOnSubscribe { attachDisposable(it) }.doOnComplete { view.openSettings() }
    }

    override fun getConfirmation(): Single<PaymentInvoiceConfirmationModel> =
            Single.fromCallable {
                invoiceConfirmation ?: throw IllegalStateException("InvoiceConfirmation is null")
            }

    /**
     * Failures are reported with the invoice id and then passed on to the subscriber.
     */
    private fun confirmDeposit(invoice: InvoiceModel): Completable =
            confirmDepositInvoice.execute(ConfirmDepositInvoiceUseCase.Params(invoice))
                    .firstOrError()
                    .doOnSuccess { handleConfirmationResult(it) }
                    .doOnError(ConfirmInvoiceFailedHandler(invoice))
                    .ignoreElement()

    /**
     * A non-null event takes priority even when an invoice also came back. Otherwise an invoice
     * finishes the flow, and if neither is present the user is asked to try later.
     */
    private fun onInvoiceResult(pair: Pair<InvoiceModel?, EpochTimestamp?>) {
        val (invoice, event) = pair
        if (event != null) {
            handleConfirmationResult(event)
        } else if (invoice != null) {
            finishWithInvoice(invoice.id)
        } else {
            view.showTryLaterError()
        }
    }

    private fun handleConfirmationResult(event: EpochTimestamp) {

        // The QR, link and web branches all need the stored method.
        val confirmationModel = invoiceConfirmation
                ?: throw IllegalStateException("invoiceConfirmation is null")

        // Event kinds not listed here are ignored.
        when (event) {
            is TimedEvent -> finishWithInvoice(event.timestamp)
            is QrCodeImage -> view.showQrCode(event, confirmationModel.method)
            is LinkEvent -> view.openLink(event, confirmationModel.method)
            is ApiRequest -> storeWebPaymentModel(event, confirmationModel)
        }
    }

    private fun storeInvoiceConfirmation(
            account: AccountModel,
            method: PaymentMethodModel,
            values: Map<String, Any>,
            confirmationDetails: List<ConfirmationDetail>,
            invoice: InvoiceModel) {

        // Replaces any earlier confirmation, so later steps use the newest invoice.
        invoiceConfirmation = PaymentInvoiceConfirmationModel(
                account,
                method,
                values,
                confirmationDetails,
                invoice)
        view.showConfirmation(method)
    }

    private fun storeWebPaymentModel(
            data: ApiRequest,
            confirmationModel: PaymentInvoiceConfirmationModel) {

        // Stored before openWebPayment so that observeState succeeds once the web screen asks for
        // it.
        webPaymentModel = data

        AnalyticsTracker2.trackEvent(PaymentWebViewOpened(
                paymentType.toAnalyticsName(),
                confirmationModel.method.name,
                confirmationModel.invoice.id.toString()))

        view.openWebPayment()
    }

    private fun finishWithInvoice(invoiceId: Long) {

        // With no stored confirmation nothing is refreshed and no result is shown.
        val confirmation = invoiceConfirmation
                ?: return

        // This reads the status held on the stored invoice model, and only deposits set the
        // deposited flag.
        if (paymentType == PaymentType.DEPOSIT
                && confirmation.invoice.status == Invoice.Status.ACCEPTED) {
            profileManager.markDeposited(true)
        }

        refreshAccounts()
        refreshProfile()

        view.showResult(invoiceId, confirmation.method)
    }

    fun navigateBack() {
        view.showDepositConfirmation()
    }

    private fun refreshAccounts() = RefreshDataService.refreshAccounts()

    /**
     * Errors go to lifecycle.error, and the returned subscription is not attached to this
     * presenter's disposables.
     */
    private fun refreshProfile() = profileManager.loadProfile(true).subscribe({}, { lifecycle.error(it) })

    /**
     * Each field is written only when set, so restoreState gets null back for a missing key.
     */
    fun saveState(bundle: Bundle) {
        invoiceConfirmation?.let {
            bundle.putSerializable(BUNDLE_INVOICE_CONFIRMATION, it)
        }

        webPaymentModel?.let {
            bundle.putSerializable(BUNDLE_WEB_PAYMENT_MODEL, it)
        }
    }

    fun restoreState(bundle: Bundle?) {

        if (bundle != null) {
            invoiceConfirmation = bundle.getSerializable(BUNDLE_INVOICE_CONFIRMATION) as? PaymentInvoiceConfirmationModel
            webPaymentModel = bundle.getSerializable(BUNDLE_WEB_PAYMENT_MODEL) as? ApiRequest
        }

        // A null bundle means a fresh start at settings. A non-null bundle never opens settings
        // here, even if both fields came back null.
        if (bundle == null) {
            view.openSettings()
        }
    }

    private fun trackConfirmClick() {
        // The event is sent only when currency, amount and method name are all present. Currency
        // falls back to the account currency for withdrawals only, so a deposit without a currency
        // entry sends nothing.
        invoiceConfirmation?.let { confirmation ->
            confirmation.values.let { fields ->
                (fields["currency"] as? String ?: if (paymentType == PaymentType.WITHDRAWAL) confirmation.account.currency else null)?.let { currency ->
                    (fields["amount"] as? String)?.let { amount ->
                        confirmation.method.name?.let { paymentMethodName ->
                            AnalyticsTracker2.trackEvent(ConfirmInvoiceClickedEvent(
                                    paymentType.name,
                                    paymentMethodName,
                                    amount,
                                    currency,
                                    confirmation.invoice.id.toString()))
                        }
                    }
                }
            }
        }
    }

    private fun trackContinueClick(paymentMethod: String?, values: Map<String, Any>) {

        (values["currency"] as? String)?.let { currency ->
            (values["amount"] as? String)?.let { amount ->

                when (paymentType) {
                    // Reached only when currency and amount are both String entries; payment types
                    // other than deposit and withdrawal send nothing.
                    PaymentType.DEPOSIT -> AnalyticsTracker2.trackEvent(DepositContinueClickedEvent(amount, currency, paymentMethod))
                    PaymentType.WITHDRAWAL -> AnalyticsTracker2.trackEvent(WithdrawalContinueClickedEvent(amount, currency, paymentMethod))
                    else -> { }
                }
            }
        }
    }

    companion object {
        private const val BUNDLE_INVOICE_CONFIRMATION = "invoiceConfirmation"
        private const val BUNDLE_WEB_PAYMENT_MODEL = "webPaymentModel"

        /**
         * Public, and emitted once by resendTimer.
         */
        const val CONFIRMATION_RESULT = 10
    }
}
