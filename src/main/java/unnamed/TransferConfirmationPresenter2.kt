/*
 * Drives a money transfer through the form, confirmation, code and status screens. createTransfer
 * creates an invoice and stores it in transferConfirmation. requestCodeAndOpen, resendCode, access
 * and confirmCode all read that field, so they fail until it is set or restored from a saved
 * Bundle. Each code request starts a countdown that is published through resendTimerSubject.
 * Confirming the code replaces the invoice, tracks an analytics event, stops the refresh service
 * and opens the status screen.
 */
package unnamed

import android.os.Bundle
import com.miralio.android.pa.analytics.TransferStatusDisplayedEvent
import com.miralio.android.pa.service.RefreshDataService
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TransferConfirmationPresenter2 @Inject constructor(
    private val createTransferInvoice: CreateTransferInvoiceUseCase,
    private val requestTransferConfirmationCode: PaymentRequestUseCase,
    private val confirmTransferInvoice: ConfirmTransferInvoiceUseCase
) : BaseDisposableViewModel<TransferView>(),
    TransferConfirmationContract,
    TransferFormContract,
    CodeContext,
    TransferStatusContract {

    private val resendTimerSubject = PublishSubject.create<Int>()
    private var transferConfirmation: TransferModel? = null

    override fun createTransfer(srcAccount: AccountModel, destAccount: AccountModel, amount: Double): Completable {
        val params = CreateTransferInvoiceUseCase.Params(
            srcAccount.number,
            destAccount.number,
            amount
        )
        // Each emitted invoice id replaces the stored transfer and opens the confirmation screen.
        // The elements are then dropped, so callers see only completion or error.
        return createTransferInvoice.execute(params)
            .doOnNext { invoiceId ->
                transferConfirmation =
                    TransferModel(invoiceId, srcAccount, destAccount, amount)
                view.openConfirmation()
            }
            .ignoreElements()
    }

    override fun requestCodeAndOpen(): Completable {
        return requestTransferConfirmationCode()
            .doOnComplete { view.openCode() }
    }

    override fun resendCode(tag: String): Completable = requestTransferConfirmationCode()

    fun requestTransferConfirmationCode(): Completable {
        // The missing invoice is returned as an error rather than thrown, so the failure reaches
        // the subscriber.
        val invoice = transferConfirmation?.invoice
            ?: return Completable.error(IllegalStateException("invoice is empty"))

        // Every successful request, including resends, starts a new 60-second countdown.
        return requestTransferConfirmationCode.execute(PaymentRequestUseCase.Params(invoice))
            .ignoreElements()
            .doOnComplete { runResendTimer(60) }
    }

    fun runResendTimer(timeout: Int) {
        // interval emits 0 after the first second. With a timeout of 60, the mapped values are 60,
        // 59, … down to 0. takeUntil passes the 0 and then completes, so the last tick arrives
        // after about 61 seconds.
        Observable.interval(1, TimeUnit.SECONDS)
            .map(Long::toInt)
            .map { i -> timeout - i }
            .takeUntil { it == 0 }
            .applySchedulers()
            .subscribe(
                Consumer { i -> resendTimerSubject.onNext(i) },
                this::onInnerError
            )
            .attachToLifecycle(this, RESEND_TIMER)
    }

    /**
     * Because this is a PublishSubject, subscribers see only the ticks emitted after they
     * subscribe. The tag is ignored.
     */
    override fun resendTimer(tag: String): Observable<Int> = resendTimerSubject.hide()

    /**
     * The stored transfer is read when the Single is subscribed, not when access() is called.
     */
    override fun access(): Single<TransferModel> = Single.fromCallable {
        transferConfirmation ?: throw IllegalStateException("transferConfirmation is null")
    }

    override fun confirmCode(
        code: String,
        tag: String
    ): Completable {
        // Captured once, so the success callback updates and reports the same model that was sent
        // for confirmation.
        val confirmation = transferConfirmation
            ?: return Completable.error(IllegalStateException("invoice is empty"))

        return confirmTransferInvoice.execute(
            ConfirmTransferInvoiceUseCase.Params(confirmation.invoice, code)
        ).doOnNext { newInvoice ->
            confirmation.invoice = newInvoice
            sendTransferDisplayedEvent(confirmation)
            stopRefreshService()
            view.openStatus()
        }.ignoreElements()
    }

    override fun isResendTimerActive(tag: String): Boolean = true

    fun stopRefreshService() {
        RefreshDataService.stop()
    }

    fun sendTransferDisplayedEvent(transfer: TransferModel) {
        AnalyticsTracker2.trackEvent(
            TransferStatusDisplayedEvent(transfer.amount.toString(), transfer.srcAccount.currency, true)
        )
    }

    /**
     * A null bundle means a fresh start, so the form opens. Otherwise the saved transfer is
     * restored, and it becomes null if the stored value is missing or is not a TransferModel.
     */
    fun onRestoreState(bundle: Bundle?) {
        if (bundle == null) {
            view.openForm()
        } else {
            transferConfirmation = bundle.getSerializable(KEY_TRANSFER) as? TransferModel
        }
    }

    fun onSaveState(bundle: Bundle) {
        bundle.putSerializable(KEY_TRANSFER, transferConfirmation)
    }

    companion object {
        private const val RESEND_TIMER = "RESEND_TIMER"
        private const val KEY_TRANSFER = "transfer"
    }
}
