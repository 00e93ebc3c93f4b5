package unnamed

import com.miralio.android.pa.domain.model.Verification
import javax.inject.Inject

class VerificationUseCase @Inject constructor(
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: PostExecutionScheduler
) : ObservableUseCase<Verification, VerificationUseCase.Params>(schedulerExecutor, postExecutionScheduler) {

    /**
     * The params decide which account and leverage are sent to requestVerification on each run.
     */
    override fun buildUseCaseObservable(params: Params): m03<Verification> {
        return accountRepository
                .requestVerification(params.accountNumber, params.leverage)
                .L()
    }

    data class Params(
            val accountNumber: String,
            val leverage: Long)

}
