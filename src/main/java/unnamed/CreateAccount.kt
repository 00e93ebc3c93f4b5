/*
 * Use case that creates an account through AccountApi and maps the returned Account to
 * AccountModel. The result is exposed as an Observable. Scheduling is left to ObservableUseCase,
 * which gets both schedulers passed through.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account
import io.reactivex.Observable
import io.reactivex.functions.Function
import javax.inject.Inject

class CreateAccount @Inject constructor(
    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) :
    ObservableUseCase<AccountModel, CreateAccount.Params>(
        schedulerExecutor,
        postExecutionScheduler
    ) {

    /**
     * Each item the repository emits becomes one AccountModel.
     */
    override fun buildUseCaseObservable(params: Params): Observable<AccountModel> {
        // All are positional, so their order must match createAccount's parameters. slug is
        // passed second here although Params declares it fifth; no deposit is sent.
        return accountRepository.createAccount(
            params.name,
            params.slug,
            params.password,
            params.invPassword,
            params.leverage,
            params.currency,
            0.0,
            params.agentId
        )
            .map(AccountModelMapper)
            .toObservable()
    }

    /**
     * Declaration order differs from the argument order used above, so named construction is the
     * safer way to build this. A null agentId is forwarded unchanged.
     */
    data class Params(val name: String,
                      val password: String,
                      val invPassword: String,
                      val leverage: Long,
                      val slug: String,
                      val currency: String,
                      val agentId: String?)

    /**
     * A stateless object, so one mapper instance serves every call.
     */
    private object AccountModelMapper : Function<Account, AccountModel> {
        override fun apply(account: Account): AccountModel {
            return ModelMapper.mapAccount(account)
        }
    }

}
