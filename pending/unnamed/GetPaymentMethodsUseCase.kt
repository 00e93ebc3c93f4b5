package unnamed

import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class GetPaymentMethodsUseCase @Inject constructor(
    private val getDepositMethods: GetDepositMethodsUseCase,
    private val getWithdrawalMethods: GetWithdrawalMethodsUseCase,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder) :
    ObservableUseCase<List<PaymentMethodModel>, GetPaymentMethodsUseCase.Param>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Param): Observable<List<PaymentMethodModel>> {
        return (if (params.paymentType == PaymentType.DEPOSIT)
            getDepositMethods.observe(GetDepositMethodsUseCase.Params(params.accountNumber, params.btcAvailable))
        else
            getWithdrawalMethods.observe(GetWithdrawalMethodsUseCase.PaymentMethodsParams(params.accountNumber)))
            .map(ActivePaymentMethodFilter)
    }

    private object ActivePaymentMethodFilter : Function<List<PaymentMethodModel>, List<PaymentMethodModel>> {

        @Throws(Exception::class)
        override fun apply(it: List<PaymentMethodModel>): List<PaymentMethodModel> {
            return it.filter { it.processingType != ProcessingType.Undefined }
        }
    }

    data class Param internal constructor(val paymentType: PaymentType, val accountNumber: String, val btcAvailable: Boolean = false)
}
