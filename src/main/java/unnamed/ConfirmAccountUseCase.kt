/*
 * Confirms an account by sending its number, verification uid and code to the repository's
 * settings update, and exposes the result as an Observable of Unit.
 */
package unnamed

import io.reactivex.Observable
import javax.inject.Inject

class ConfirmAccountUseCase @Inject constructor(
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<Unit, ConfirmAccountUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<Unit> {
        return accountRepository
            .updateAccountSettings(params.accountNumber, params.verificationUid, params.code)
            .toObservable()
    }

    /**
     * All three values are required, non-null strings.
     */
    data class Params(val accountNumber: String, val verificationUid:String, val code:String)

}
