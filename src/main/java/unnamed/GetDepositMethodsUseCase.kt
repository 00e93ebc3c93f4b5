package unnamed

import io.reactivex.Observable
import javax.inject.Inject

/**
 * The deposit methods open to an account, as PaymentMethodsUseCase2 gives the withdrawal ones:
 * kept to the configured names (all of them when none are configured), mapped to models and sorted
 * by description. [Params.btcAvailable] asks for the bitcoin method too.
 */
class GetDepositMethodsUseCase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    private val remoteConfigRepository: ConfigRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<List<PaymentMethodModel>, GetDepositMethodsUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<List<PaymentMethodModel>> =
        paymentRepository.fetchAvailableDepositMethods(params.accountNumber, params.btcAvailable)
            .map { methods ->
                val names = remoteConfigRepository.getWhitelistDepositMethods()
                if (names.isEmpty()) methods else methods.filter { it.name in names }
            }
            .map(PaymentMethodsUseCase2.PaymentMethodItemsMapper)
            .toObservable()

    data class Params(val accountNumber: String, val btcAvailable: Boolean)
}
