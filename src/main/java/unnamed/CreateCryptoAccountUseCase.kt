/*
 * Creates a crypto account through the account API, using generated passwords, and maps the
 * returned domain Account to an AccountModel. The repository result is mapped and then turned into
 * an Observable with toObservable. The two schedulers are only handed on to the ObservableUseCase
 * base class.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account

import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Function

class CreateCryptoAccountUseCase @Inject constructor(
    private val accountRepository: AccountApi,
    private val passwordGenerator: PasswordGenerator,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder) : ObservableUseCase<AccountModel, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Unit): Observable<AccountModel> {
        // generate(8) is called twice, so each password argument gets its own value; every other
        // argument is fixed, and params is ignored.
        return accountRepository.createAccount(
                "",
                "crypto",
                passwordGenerator.generate(8),
                passwordGenerator.generate(8),
                2,
                "BTC",
                0.0,
                null
            )
            .map(AccountToOptionMapper)
            .toObservable()
    }

    /**
     * A stateless object reused for every call that only delegates to ModelMapper.mapAccount.
     */
    private object AccountToOptionMapper : Function<Account, AccountModel> {

        @Throws(Exception::class)
        override fun apply(it: Account): AccountModel {
            return ModelMapper.mapAccount(it)
        }
    }
}
