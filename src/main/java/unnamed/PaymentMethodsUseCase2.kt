/*
 * Loads the withdrawal methods for one account, keeps only those named in the remote whitelist,
 * and turns them into display models sorted by description. The chain runs fetch, whitelist
 * filter, mapping through PaymentMethodItemsMapper, then conversion to an Observable for the
 * ObservableUseCase base.
 */
package unnamed

import com.miralio.android.pa.domain.model.PaymentMethod
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Function

class PaymentMethodsUseCase2 @Inject constructor(
    private val paymentRepository: PaymentRepository,
    private val remoteConfigRepository: ConfigRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) :
    ObservableUseCase<List<PaymentMethodModel>, PaymentMethodsUseCase2.Params>(
        schedulerExecutor,
        postExecutionScheduler
    ) {

    override fun buildUseCaseObservable(params: Params): Observable<List<PaymentMethodModel>> {
        // The whitelist is read inside map, so it is fetched each time a result arrives rather
        // than once when the chain is built.
        return paymentRepository.fetchAvailableWithdrawMethods(params.accountNumber)
            .map { filterPaymentMethods(it,
                remoteConfigRepository.getWhitelistWithdrawalMethods()
            ) }
            .map(PaymentMethodItemsMapper)
            .toObservable()
    }

    // An empty name list keeps every payment method.
    fun filterPaymentMethods(
        paymentMethods: List<PaymentMethod>,
        filteredMethods: List<String>
    ): List<PaymentMethod> {
        // Matching is exact and case-sensitive on name, so a whitelist of ["CARD"] drops a method
        // named "card".
        return if (filteredMethods.isEmpty()) paymentMethods else paymentMethods.filter { it.name in filteredMethods }
    }

    object PaymentMethodItemsMapper : Function<List<PaymentMethod>, List<PaymentMethodModel>> {
        override fun apply(paymentMethods: List<PaymentMethod>): List<PaymentMethodModel> {
            return paymentMethods
                .map { ModelMapper.mapPaymentMethod(it) }
                .sortedWith(PaymentMethodComparator())
        }

        internal class PaymentMethodComparator : Comparator<PaymentMethodModel> {
            override fun compare(o1: PaymentMethodModel, o2: PaymentMethodModel): Int {
                // compareValues places a null description before any other and otherwise uses
                // natural ordering.
                return compareValues(o1.description, o2.description)
            }
        }
    }

    data class Params(val accountNumber: String)
}
