/*
 * Refreshes the accounts, then fetches the list, picks the first non-real MT5 account and maps it
 * to an AccountModel; when no such account exists the stream ends in an error.
 */
package unnamed

import javax.inject.Inject
import io.reactivex.Observable

class GetDemoAccountUseCase @Inject constructor(
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<AccountModel, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Unit): Observable<AccountModel> =
        accountRepository.refresh(null).flatMapObservable { accountRepository.fetchAccounts() }
            .map(FindDemoAccount).map(AccountToModelMapper)
}
