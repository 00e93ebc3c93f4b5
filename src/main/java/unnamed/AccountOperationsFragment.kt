package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.android.pa.analytics.AccountCardTradeClicked
import com.miralio.android.pa.analytics.BitcoinShareClickedEvent
import com.miralio.android.pa.analytics.BitcoinVerifyClickedEvent
import com.miralio.android.pa.analytics.CreateNewAccountClickedEvent
import com.miralio.android.pa.analytics.InviteFriendsClickedFromAccountEvent
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.presentation.kyc.web.KYCWebActivity
import com.miralio.trader.watch.R
import kotlinx.android.synthetic.main.fragment_account_operations.*
import unnamed.KycFlowController.FlowEvent
import javax.inject.Inject

/**
 * Shows the account operations list and routes each tapped operation by its concrete type.
 */
class AccountOperationsFragment : BaseFragment2(), AccountOperationsView {

    @Inject lateinit var presenter: AccountCardsPresenter2
    @Inject lateinit var navigator: AppRouter
    @Inject lateinit var kycStateMachine: KycFlowController
    @Inject lateinit var profileManager: ProfileManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_operations, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter lives only as long as the view
        // does.
        presenter.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        operationsLayout.onOperationClickAction = ::onOperationClick
    }

    override fun showOperations(operations: List<BaseModel>) {
        operationsLayout.setOperations(operations)
    }


    /**
     * Does nothing when the fragment has no activity. At most one branch runs, and unmatched types
     * are ignored.
     */
    fun onOperationClick(it: BaseModel) {
        activity?.let { a ->
            if (it is EmptyStatus) {
                AnalyticsTracker2.trackEvent(CreateNewAccountClickedEvent)
                navigator.openNewAccount(a, true)
            } else if (it is AccountEvent) {
                // Crypto accounts open the crypto deposit screen directly. Other accounts go
                // through the KYC flow first.
                if (it.account.accountType == AccountType.Crypto) {
                    navigator.openCryptoDeposit(a)
                } else {
                    kycStateMachine.handleEvent(a, FlowEvent.DepositClicked(it.account, ScreenName.ACCOUNT_CARD))
                }
            } else if (it is AccountHolder4) {
                if (it.account.accountType == AccountType.Crypto) {
                    // Crypto withdrawals only show a dialog and never reach the KYC flow.
                    navigator.openWithdrawalUnavailableDialog(a)
                } else {
                    kycStateMachine.handleEvent(a, FlowEvent.WithdrawClicked(it.account))
                }
            } else if (it is AccountHolder3) {
                kycStateMachine.handleEvent(a, FlowEvent.TransferClicked(it.account))
            } else if (it is AccountScope) {
                AnalyticsTracker2.trackEvent(AccountCardTradeClicked(it.account))
                kycStateMachine.handleEvent(a, FlowEvent.TradeClicked(it.account, ScreenName.ACCOUNT_CARD))
            } else if (it is InviteFriendsOperation) {
                AnalyticsTracker2.trackEvent(InviteFriendsClickedFromAccountEvent)
                navigator.shareInviteFriends(a)
            } else if (it is AccountHolder2) {
                // The event is tracked before the address check. A null address still logs the
                // click but copies nothing.
                AnalyticsTracker2.trackEvent(BitcoinShareClickedEvent)
                val address = it.account.address ?: return
                navigator.copyToClipboard(a, address)
            } else if (it is BitcoinVerifyOperation) {
                AnalyticsTracker2.trackEvent(BitcoinVerifyClickedEvent)
                KYCWebActivity.launch(a, origin = ScreenName.BTC_VERIFY)
            } else if (it is ActivateCryptoOperation) {
                // The presenter creates the wallet, so no screen opens from here.
                presenter.createWallet()
            }
        }
    }
}
