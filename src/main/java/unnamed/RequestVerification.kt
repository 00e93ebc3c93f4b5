/*
 * Fetches a Verification for an account number and password through the account API and wraps the
 * result as an Observable so it runs as a scheduled use case.
 */
package unnamed

import com.miralio.android.pa.domain.model.Verification
import javax.inject.Inject
import io.reactivex.Observable

class RequestVerification @Inject constructor(private val accountRepository: AccountApi,
                                              schedulerExecutor: SchedulerExecutor,
                                              postExecutionScheduler: ComponentHolder)
    : ObservableUseCase<Verification, RequestVerification.Params>(schedulerExecutor, postExecutionScheduler) {

    /**
     * The credentials are not checked here, and whatever fetchVerification emits or fails with
     * passes through unchanged.
     */
    override fun buildUseCaseObservable(params: Params): Observable<Verification> {
        return accountRepository.fetchVerification(params.accountNumber, params.password)
                .toObservable()
    }

    data class Params(val accountNumber: String, val password: String)
}
