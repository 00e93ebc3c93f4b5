package unnamed

import io.reactivex.Observable
import javax.inject.Inject

/**
 * What a transfer from one account may do: the accounts it may go to and each one's limits
 * (PaymentRepository.fetchTransferProperties), as the transfer form's model.
 */
class GetTransferProperties @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<TransferPropertiesModel, GetTransferProperties.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<TransferPropertiesModel> =
        paymentRepository.fetchTransferProperties(params.accountNumber.orEmpty())
            .map { ModelMapper.mapTransferProperties(it) }
            .toObservable()

    /** [accountNumber] is the source account's. */
    data class Params(val accountNumber: String?)
}
