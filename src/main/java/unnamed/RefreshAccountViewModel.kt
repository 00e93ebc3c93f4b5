package unnamed

import com.miralio.android.pa.domain.model.Platform
import javax.inject.Inject

class RefreshAccountViewModel @Inject constructor(
        private val account: AccountModel,
        private val refreshContext: OrderRefreshController,
        private val refreshAccount: RefreshAccountUseCase,
        private val connectionStatusTracker: ConnectionStatusTracker
) : BaseViewModel() {

    fun initializeComponents() {
        // Only tradable MT5 accounts open the connection tracker.
        if (account.accountType.isTradable && account.platform == Platform.MT5) {
            connectionStatusTracker.open()
        }
    }

    fun cancelRefreshContext() {
        refreshContext.cancel()
    }

    fun refreshAccount() {
        // Done is set before the request starts; Error or Idle replaces it when the request ends.
        // The screen's history and open orders reload with it.
        uiState.value = UiState.Done
        refreshContext.requestRefresh()
        refreshAccount.execute(RefreshAccountUseCase.Params(account.number))
            .doOnError { uiState.value = UiState.Error(it) }
            .doOnComplete { uiState.value = UiState.Idle }
            .subscribe (
                {},
                this::onOuterError
            ).attachToLifecycle(this, "refresh")
    }

}
