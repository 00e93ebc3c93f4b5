/*
 * Subscribes to three session-manager streams at construction and republishes them for the UI.
 * Connection status feeds uiState, with true mapped to Idle and false to Done. Account and account
 * state go to their LiveData through postValue, which may be called from any thread. Each
 * subscription is passed to attachToLifecycle with this view model. The connection stream skips
 * applySchedulers, unlike the other two.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import javax.inject.Inject

class TerminalViewModel
@Inject constructor(private val terminalProvider: AccountSessionManager) : BaseViewModel() {
    val accountInfo = MutableLiveData<AccountState>()
    val account = MutableLiveData<AccountModel>()

    init {
        terminalProvider.observeConnection()
                .subscribe(Consumer {
                    uiState.postValue(
                            when {
                                it -> UiState.Idle
                                else -> UiState.Done
                            }
                    )
                }).attachToLifecycle(this)

        terminalProvider
                .getAccount()
                .applySchedulers()
                .subscribe(Consumer {
                    account.postValue(it)
                })
                .attachToLifecycle(this)


        terminalProvider
                .getAccountState()
                .applySchedulers()
                .subscribe(Consumer {
                    accountInfo.postValue(it)
                })
                .attachToLifecycle(this)
    }
}
