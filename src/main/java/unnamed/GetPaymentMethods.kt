/*
 * Loads the payment properties for an id and an account number, choosing the deposit or withdrawal
 * call by Params.paymentType. Each property is mapped to a PaymentProperty. The base use case runs
 * the resulting Observable on the schedulers given to it.
 */
package unnamed

import com.miralio.android.pa.domain.model.PaymentMethodProperty
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class GetPaymentMethods @Inject constructor(
    private val paymentRepository: PaymentRepository,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<List<PaymentProperty>, GetPaymentMethods.Params>(
    schedulerExecutor,
    postExecutionScheduler
) {

    override fun buildUseCaseObservable(params: Params): Observable<List<PaymentProperty>> {
        // This when is an expression with no else, so it must cover every PaymentType; a new value
        // won't compile until a branch is added here.
        return when (params.paymentType) {
            PaymentType.DEPOSIT -> paymentRepository.getDepositProperties(params.id, params.accountNumber, params.recentId)
                .map(PaymentDepositMapper)
                .toObservable()
            PaymentType.WITHDRAWAL -> paymentRepository.getWithdrawProperties(
                params.id,
                params.accountNumber,
                params.recentId
            ).map(PaymentWithdrawalMapper)
                .toObservable()
        }
    }

    data class Params(
        val paymentType: PaymentType,
        val id: Int,
        val accountNumber: String,
        val recentId: Int?
    )

    /**
     * Applies the same per-item conversion as PaymentWithdrawalMapper, but the two are separate
     * objects, so editing one leaves the other unchanged.
     */
    private object PaymentDepositMapper : Function<List<PaymentMethodProperty>, List<PaymentProperty>> {
        override fun apply(properties: List<PaymentMethodProperty>): List<PaymentProperty> {
            return properties.map { ModelMapper.mapPaymentMethodProperty(it) }
        }
    }

    private object PaymentWithdrawalMapper : Function<List<PaymentMethodProperty>, List<PaymentProperty>> {
        override fun apply(properties: List<PaymentMethodProperty>): List<PaymentProperty> {
            return properties.map { ModelMapper.mapPaymentMethodProperty(it) }
        }
    }
}
