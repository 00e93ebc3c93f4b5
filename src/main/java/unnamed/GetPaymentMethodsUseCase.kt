/*
 * Loads deposit or withdrawal payment methods for an account, choosing the source use case by
 * payment type, then drops every method whose processing type is Undefined before emitting the
 * list.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Function

class GetPaymentMethodsUseCase @Inject constructor(
    private val getDepositMethods: GetDepositMethodsUseCase,
    private val getWithdrawalMethods: PaymentMethodsUseCase2,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder) :
    ObservableUseCase<List<PaymentMethodModel>, GetPaymentMethodsUseCase.Param>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Param): Observable<List<PaymentMethodModel>> {
        // Any type other than DEPOSIT goes to the withdrawal use case, and btcAvailable is passed
        // on only for deposits.
        return (if (params.paymentType == PaymentType.DEPOSIT)
            getDepositMethods.execute(GetDepositMethodsUseCase.Params(params.accountNumber, params.btcAvailable))
        else
            getWithdrawalMethods.execute(PaymentMethodsUseCase2.Params(params.accountNumber)))
            .map(ActivePaymentMethodFilter)
    }

    private object ActivePaymentMethodFilter : Function<List<PaymentMethodModel>, List<PaymentMethodModel>> {

        @Throws(Exception::class)
        override fun apply(methods: List<PaymentMethodModel>): List<PaymentMethodModel> {
            // ModelMapper.parseProcessingType yields Undefined for any unrecognised string, such
            // as "sepa" or "pdf"; methods with that type are removed here.
            return methods.filter { it.processingType != ProcessingType.Undefined }
        }
    }

    data class Param internal constructor(val paymentType: PaymentType, val accountNumber: String, val btcAvailable: Boolean = false)
}
