/*
 * Use case that sends an account number, verification uid and code to the account API's
 * changeAccountPassword call and exposes the result as an Observable of Unit.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class ConfirmAccountUseCase2 @Inject constructor(private val accountRepository: AccountApi, schedulerExecutor: SchedulerExecutor, postExecutionScheduler: ComponentHolder)
    : ObservableUseCase<Unit, ConfirmAccountUseCase2.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<Unit> {
        return accountRepository.changeAccountPassword(params.accountNumber, params.verificationUid, params.code).toObservable()
    }

    data class Params(val accountNumber: String,
                      val verificationUid: String,
                      val code: String)
}
