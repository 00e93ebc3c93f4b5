/*
 * Asks the account repository to start verification for an account number and leverage. The result
 * is wrapped as an Observable for the ObservableUseCase base.
 */
package unnamed

import com.miralio.android.pa.domain.model.Verification
import javax.inject.Inject
import io.reactivex.Observable

class VerificationUseCase @Inject constructor(
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<Verification, VerificationUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Params): Observable<Verification> {
        // Converted with toObservable so the single-result call fits the Observable contract of
        // buildUseCaseObservable.
        return accountRepository
                .requestVerification(params.accountNumber, params.leverage)
                .toObservable()
    }

    data class Params(
            val accountNumber: String,
            val leverage: Long)

}
