/*
 * Loads an invoice by id, maps it to InvoiceModel, then fetches the account named by its
 * accountNumber. The two results are combined into one InvoiceAccountModel, emitted as an
 * Observable for the ObservableUseCase base.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.Single

class InvoiceUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<InvoiceAccountModel, InvoiceUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    fun fetchAccountInvoice(invoice: InvoiceModel): Single<InvoiceAccountModel> {
        // Only the first account emission is used. If the account stream completes empty,
        // firstOrError turns that into an error instead of hanging.
        return accountRepository.fetchAccount(invoice.accountNumber).firstOrError()
                .map(AccountToInvoiceMapper)
                .map(InvoiceDetailsMapper(invoice))
    }

    override fun buildUseCaseObservable(params: Params): Observable<InvoiceAccountModel> =
        paymentRepository.fetchInvoiceDetails(params.invoiceId)
                .map(InvoiceToModelMapper)
                .flatMap { fetchAccountInvoice(it) }
                .toObservable()

    data class Params(val invoiceId: Long)
}
