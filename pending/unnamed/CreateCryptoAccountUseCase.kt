package unnamed

import com.miralio.android.pa.domain.model.Account

import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class CreateCryptoAccountUseCase @Inject constructor(
    private val accountRepository: AccountApi,
    private val passwordGenerator: PasswordGenerator,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: PostExecutionScheduler) : ObservableUseCase<AccountModel, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun execute(params: Unit): Observable<AccountModel> {
        return accountRepository.createAccount(
                tradingPlatform = "crypto",
                password = passwordGenerator.generate(8),
                savePassword = passwordGenerator.generate(8),
                leverage = 2,
                currency = "BTC"
            )
            .map(AccountToOptionMapper)
            .toObservable()
    }

    private object AccountToOptionMapper : Function<Account, AccountModel> {

        @Throws(Exception::class)
        override fun apply(it: Account): AccountModel {
            return ModelMapper.mapAccount(it)
        }
    }
}
