/*
 * Exposes the current account, the shown account list, a no-real-account flag, open orders and
 * connection state as LiveData, each fed by an Rx stream subscribed in init. The loaded MT5
 * accounts are cut down to at most one real and one demo account. If no account has arrived yet,
 * the first shown account is connected through the session manager. Accounts are refreshed once at
 * construction, and refreshAccounts can be called again later.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AccountsViewModel @Inject constructor(
    private val refreshAccountList: RefreshAccountsUseCase,
    private val terminalProvider: AccountSessionManager,
    private val getAccountList: LoadAccountsUseCase,
) : BaseViewModel() {
    val account = MutableLiveData<AccountModel>()
    val noAccounts = MutableLiveData<Boolean>()
    val accountsList = MutableLiveData<List<AccountModel>>()
    val orders = MutableLiveData<List<RxOrder>>()
    private val disposables = CompositeDisposable()

    init {
        terminalProvider.getAccount()
            .subscribe { account.postValue(it) }
            .attachToLifecycle(this)

        // The flag is posted before the empty-list filter, so an empty list still reports no real
        // accounts (none on an empty list is true).
        getAccountList.execute(LoadAccountsUseCase.Params(Mt5Filter))
            .doOnNext { list -> noAccounts.postValue(list.none { it.isRealAccount }) }
            .filter(NonEmptyListFilter)
            .subscribe({ list ->
                val displayedAccounts = mutableListOf<AccountModel>()
                // The real account is added first so it wins auto-selection; for example, [demo A,
                // real B, demo C] displays [B, A] and connects B.
                val realAccount = list.firstOrNull { it.isRealAccount }
                if (realAccount != null) {
                    displayedAccounts.add(realAccount)
                }
                val demoAccount = list.firstOrNull { it.isDemo }
                if (demoAccount != null) {
                    displayedAccounts.add(demoAccount)
                }
                accountsList.postValue(displayedAccounts)
                // Only auto-select when the session manager has not delivered an account yet, so
                // an existing choice is kept.
                if (displayedAccounts.isNotEmpty() && account.value == null) {
                    selectAccount(displayedAccounts.first())
                }
            }, PrintStackTraceConsumer)
            .attachToLifecycle(this, "accounts")

        refreshAccounts()

        terminalProvider.observeOpenOrders()
            .applySchedulers()
            .subscribe {
                orders.postValue(it)
            }
            .attachToLifecycle(this, "orders")
        terminalProvider.observeConnection()
            .subscribe {
                // Connected maps to Idle and disconnected maps to Done.
                if (it) {
                    uiState.postValue(BaseViewModel.UiState.Idle)
                } else {
                    uiState.postValue(BaseViewModel.UiState.Done)
                }
            }
            .attachToLifecycle(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun refreshAccounts() {
        refreshAccountList.execute(Unit)
            .subscribe(NoOpIntegerConsumer) {
                uiState.postValue(BaseViewModel.UiState.Error(it))
            }
            .attachToLifecycle(this, "refresh")
    }

    fun selectAccount(accountModel: AccountModel) {
        terminalProvider.connect(accountModel)
    }
}
