/*
 * Fetches the details of one account type, identified by a slug, through the account API. It
 * exposes them as an Observable and hands both schedulers to ObservableUseCase.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountTypeDetails
import javax.inject.Inject
import io.reactivex.Observable

class AccountTypeDetailsUseCase @Inject constructor(
    private val accountTypeDetailsRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<AccountTypeDetails, AccountTypeDetailsUseCase.Params>(
    schedulerExecutor,
    postExecutionScheduler
) {

    override fun buildUseCaseObservable(params: Params): Observable<AccountTypeDetails> {
        return accountTypeDetailsRepository.getAccountTypeDetails(params.slug).toObservable()
    }

    data class Params(val slug: String)
}
