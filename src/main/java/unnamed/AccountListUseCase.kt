package unnamed

import io.reactivex.Maybe
import com.miralio.android.pa.domain.model.Account
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import javax.inject.Inject
import io.reactivex.Observable

class AccountListUseCase @Inject constructor(

    private val accountRepository: AccountApi,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder

) : ObservableUseCase<AccountModel, Unit>(schedulerExecutor, postExecutionScheduler) {

    override fun buildUseCaseObservable(params: Unit): Observable<AccountModel> {

        // Keeps non-real MT5 accounts, minus the excluded types, and picks the one with the
        // highest balance. If none qualify, nothing is emitted for that list.
        return accountRepository.fetchAccounts()
            .concatMapMaybe { accountList ->
                Maybe.fromCallable<Account> {
                    accountList.filter { !it.isReal && it.platform == Platform.MT5 && it.type !in listOf(AccountType.StandardCent, AccountType.Undefined, AccountType.Crypto, AccountType.Partner) }
                        .maxByOrNull { it.balance }
                }
            }
            .map { ModelMapper.mapAccount(it) }
            .firstOrError()
            .toObservable()
    }
}
