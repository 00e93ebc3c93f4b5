/*
 * Makes sure the caller ends up with one real and one demo MT5 account. It loads the account list
 * once and maps the first MT5 match of each kind, asking the repository to create either one that
 * is absent. All repository calls block inside fromCallable, so they run on the thread chosen by
 * the ObservableUseCase schedulers. Any exception, such as a missing account type, reaches
 * subscribers as an error. The result always holds two entries, real first and demo second.
 */
package unnamed

import com.miralio.android.pa.domain.model.Account
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import javax.inject.Inject
import io.reactivex.Observable

class CreateAccountsUseCase @Inject constructor(
        private val accountRepository: AccountApi,
        private val passwordGenerator: PasswordGenerator,
        scheduler: SchedulerExecutor,
        postExecutionScheduler: ComponentHolder) : ObservableUseCase<List<AccountModel>, CreateAccountsUseCase.Params>(scheduler, postExecutionScheduler) {

    // Reuses the existing MT5 real and demo accounts and creates whichever is missing
    override fun buildUseCaseObservable(params: Params): Observable<List<AccountModel>> = Observable.fromCallable<List<AccountModel>> {
    var list: MutableList<AccountModel>
    list = ArrayList()
    val allAccount: List<Account> = loadAccounts()
    val realMt5 = this.findRealMt5Account(allAccount)
        list.add(realMt5 ?: this.createRealAccount(params))
        val demoMt5 =  this.findDemoMt5Account(allAccount)
        list.add(demoMt5 ?: this.createDemoAccount(params))
       list
}

    /**
     * blockingFirst waits for the first list from fetchAccounts and throws if the stream completes
     * empty.
     */
    private fun loadAccounts(): List<Account> = accountRepository.fetchAccounts().blockingFirst()

    private fun findDemoMt5Account(accounts: List<Account>): AccountModel? =
        accounts.firstOrNull { it.platform == Platform.MT5 && !it.isReal }?.let {
        ModelMapper.mapAccount(it)
    }
    private fun findRealMt5Account(accounts: List<Account>): AccountModel? =
        accounts.firstOrNull { it.platform == Platform.MT5 && it.isReal }?.let {
            ModelMapper.mapAccount(it)
        }

    /**
     * The real account is created with a 0.0 deposit. The demo account gets params.demoDeposit
     * instead. Both take their fourth argument from passwordGenerator.generate(8).
     */
    private fun createRealAccount(params: Params): AccountModel =
        accountRepository.createAccount(
            "",
            resolveAccountSlug(real = true, params = params),
            params.realParams.password,
            passwordGenerator.generate(8),
            params.realParams.leverage,
            params.realParams.currency,
            0.0,
            params.agentId
        ).map { ModelMapper.mapAccount(it) }.blockingGet()

    private fun createDemoAccount(params: Params): AccountModel =
        accountRepository.createAccount(
            "",
            resolveAccountSlug(real = false, params = params),
            params.demoParams.password,
            passwordGenerator.generate(8),
            params.demoParams.leverage,
            params.demoParams.currency,
            params.demoDeposit,
            params.agentId
        ).map { ModelMapper.mapAccount(it) }.blockingGet()

    /**
     * Only MT5 types count. StandardPlus wins only when params.standardPlus is true; otherwise, or
     * when it is absent, the first Standard type is used. For example, with types [Standard,
     * StandardPlus] and standardPlus false, the result is Standard's slug. If neither type is
     * found, it throws.
     */
    private fun resolveAccountSlug(real: Boolean, params: Params): String {
        val types = accountRepository.listAccountTypeDetails(params.agentId, real).blockingGet()
            .filter {
                it.serverPlatform == Platform.MT5
            }

        return (types.find {
            it.accountType == AccountType.StandardPlus && params.standardPlus
        }?: types.find { it.accountType == AccountType.Standard })?.slug?: throw IllegalStateException("Unable to find account type")
    }

    data class AccountParams constructor(val password: String, val currency: String, val leverage: Long)

    /**
     * By default the demo deposit is 10000.0 and StandardPlus is preferred.
     */
    data class Params constructor(
        val realParams: AccountParams,
        val demoParams: AccountParams,
        val agentId: String?,
        val demoDeposit: Double = 10000.toDouble(),
        val standardPlus: Boolean = true
    ) {
    }
}
