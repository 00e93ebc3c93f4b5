/*
 * Renames the account with the given number through the repository, exposing the call as an
 * Observable of Unit.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class EditAccountUseCase @Inject constructor(
        private val accountRepository: AccountApi,
        schedulerExecutor: SchedulerExecutor,
        postExecutionScheduler: ComponentHolder
) : ObservableUseCase<Unit, EditAccountUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    data class Params(
            val number: String,
            val name: String
    )

    override fun buildUseCaseObservable(params: Params): Observable<Unit> {
        /**
         * toObservable adapts the repository result to the Observable type that ObservableUseCase
         * requires.
         */
        return accountRepository.renameAccount(params.number, params.name).toObservable()
    }
}
