/*
 * Builds the list of recently used payment methods for a deposit or a withdrawal. The repository
 * returns a pair: recent entries first, available methods second. The available methods are
 * narrowed to the remote-config whitelist for that payment type. The mapper then joins each recent
 * entry to its method by id.
 */
package unnamed

import com.miralio.android.pa.domain.model.PaymentMethod
import com.miralio.android.pa.domain.model.RecentPaymentMethod
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class PaymentMethodsUseCase @Inject constructor(
    private val remoteConfigRepository: ConfigRepository,
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<List<RecentMethodDetails>, PaymentMethodsUseCase.Param>(
    schedulerExecutor,
    postExecutionScheduler
) {
    override fun buildUseCaseObservable(params: Param): Observable<List<RecentMethodDetails>> {
        // The when covers both PaymentType values and yields the stream that is mapped below.
        val methodOnline = when (params.paymentType) {
            PaymentType.DEPOSIT -> paymentRepository.fetchDepositHistory().map {
                it.copy(
                    second = it.second.filterByNames(remoteConfigRepository.getWhitelistDepositMethods())
                )
            }

            PaymentType.WITHDRAWAL -> paymentRepository.fetchWithdrawHistory().map {
                it.copy(
                    second = it.second.filterByNames(remoteConfigRepository.getWhitelistWithdrawalMethods())
                )
            }
        }

        // RecentPaymentMapper is applied as an RxJava Function, then converted to an Observable as
        // the return type requires.
        return methodOnline.map(RecentPaymentMapper).toObservable()
    }

    /**
     * An empty whitelist disables filtering. With ["Card"], only methods whose name is exactly
     * "Card" are kept.
     */
    private fun List<PaymentMethod>.filterByNames(names: List<String>): List<PaymentMethod> = if (names.isEmpty()) {
        this
    } else {
        filter { names.contains(it.name) }
    }

    data class Param(
        val paymentType: PaymentType,
        val accountNumber: String
    )

    object RecentPaymentMapper : Function<Pair<List<RecentPaymentMethod>, List<PaymentMethod>>, List<RecentMethodDetails>> {
        override fun apply(t: Pair<List<RecentPaymentMethod>, List<PaymentMethod>>): List<RecentMethodDetails> {
            val result = mutableListOf<RecentMethodDetails>()
            // Each recent entry keeps its order if a method with the same id exists. Otherwise
            // return@forEach skips it. For example, recent methodIds [1, 3] against available ids
            // [1, 2] give one result, for methodId 1. Methods removed by the whitelist therefore
            // also drop their recent entries.
            t.first.forEach { recent ->
                result.add(
                    t.second
                        .find { it.id == recent.methodId }
                        ?.let {
                            ModelMapper.mapRecentMethod(
                                recentMethod = recent,
                                paymentMethodModel = ModelMapper.mapPaymentMethod(it)
                            )
                        } ?: return@forEach
                )
            }
            return result
        }
    }
}
