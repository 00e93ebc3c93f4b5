/*
 * Emits MT5 accounts by running LoadAccountsUseCase with a filter, ignoring the Unit params. The
 * filter keeps an account only when its platform is MT5 and its type is none of StandardCent,
 * Undefined, Crypto or Partner, so a Crypto account on MT5 is dropped.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import javax.inject.Inject

class GetAccountsUseCase @Inject constructor(
    private val getAccountList: LoadAccountsUseCase,
    schedulerExecutor: SchedulerExecutor,
    postExecutionScheduler: ComponentHolder
) : ObservableUseCase<List<AccountModel>, Unit>(schedulerExecutor, postExecutionScheduler) {

    public override fun buildUseCaseObservable(params: Unit) =
        getAccountList.execute(LoadAccountsUseCase.Params(Mt5AccountFilter))

    object Mt5AccountFilter : (AccountModel) -> Boolean {
        override fun invoke(account: AccountModel): Boolean {
            return isMt5Account(account)
        }
        private fun isMt5Account(account: AccountModel): Boolean {
            return account.platform == Platform.MT5 && account.accountType !in listOf(
                AccountType.StandardCent,
                AccountType.Undefined,
                AccountType.Crypto,
                AccountType.Partner
            )
        }
    }
}
