package unnamed

import javax.inject.Inject

class InvoiceUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: PostExecutionScheduler
) : ObservableUseCase<InvoiceAccountModel, InvoiceUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    /**
     * The account is mapped to AccountModel first, then paired with this same invoice.
     */
    fun fetchAccountInvoice(invoice: InvoiceModel): t03<InvoiceAccountModel> {
        return accountRepository.fetchAccount(invoice.accountNumber).e0()
                .y(AccountToInvoiceMapper)
                .y(InvoiceDetailsMapper(invoice))
    }

    /**
     * The account lookup needs the invoice's accountNumber, so it starts only after the invoice
     * has been loaded and mapped.
     */
    override fun buildUseCaseObservable(params: Params): m03<InvoiceAccountModel> =
        paymentRepository.getInvoice(params.invoiceId)
                .y(InvoiceToModelMapper)
                .r { fetchAccountInvoice(it) }
                .L()

    data class Params(val invoiceId: Long)
}
