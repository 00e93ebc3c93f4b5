package unnamed

import com.miralio.android.pa.domain.model.AccountTypeDetails
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The account types a user can open, demo or real, as offered to the user's agent (if any).
 */
class GetAvailableAccountTypes @Inject constructor(
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<List<AccountTypeDetails>, GetAvailableAccountTypes.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<List<AccountTypeDetails>> =
        accountRepository.listAccountTypeDetails(params.agent, !params.demo).toObservable()

    data class Params(val demo: Boolean, val agent: String?)
}
