/*
 * Asks the account API to refresh one account by number and exposes only completion or failure as
 * an Observable<Unit>.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class RefreshAccountUseCase @Inject constructor(
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) :
    ObservableUseCase<Unit, RefreshAccountUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<Unit> {
        // ignoreElement discards any result, so subscribers get no items, just completion or the
        // error.
        return accountRepository.refresh(params.accountNumber).ignoreElement().toObservable()
    }

    data class Params(val accountNumber: String)
}
