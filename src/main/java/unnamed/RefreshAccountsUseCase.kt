/*
 * Takes no input and emits the Int from the account repository's refresh(null) Single as a
 * one-item Observable, using the executor and scheduler handed to ObservableUseCase.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class RefreshAccountsUseCase @Inject constructor(
        private val accountRepository: AccountApi,
        schedulerExecutor: SchedulerExecutor,
        postExecutionScheduler: ComponentHolder) :
        ObservableUseCase<Int, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Unit): Observable<Int> =
            accountRepository.refresh(null).toObservable()
}
