/*
 * Builds the operation cards shown for an account and drives crypto wallet creation. On attach it
 * subscribes to the card store's section stream, sending action and trading sections to
 * showAccountCards and documents sections to showStatus. createWallet and showStatus share the
 * loading flag, so a wallet request in flight keeps the activation card in progress. Every
 * subscription is tied to the presenter lifecycle.
 */
package unnamed

import com.miralio.android.pa.analytics.BitcoinWalletCreatedEvent
import com.miralio.android.pa.domain.model.AccountType
import javax.inject.Inject

class AccountCardsPresenter2 @Inject constructor(
        private val accountCardsContext: CardStore,
        private val createCryptoWallet: CreateCryptoAccountUseCase)
    : BasePresenter<AccountOperationsView>() {

    private var loading: Boolean = false

    fun createWallet() {
        // Repeat calls are dropped while a wallet request is pending.
        if (loading) return

        loading = true
        // The progress card replaces the current cards before the request starts, so the view
        // reacts at once.
        view.showOperations(icons = listOf(ActivateCryptoOperation(OperationState.PROGRESS)))

        // loading is cleared in doOnNext and doOnError, which run before the subscriber. On error,
        // showStatus(APPROVED) therefore sees loading false and shows the activation card in
        // NORMAL state, and onOuterError then handles the error.
        createCryptoWallet.execute(Unit)
                .doOnNext { loading = false }
                .doOnError { loading = false; showStatus(VerificationStatus.APPROVED) }
                .subscribe({
                    // The event is tracked only when a created account is emitted, never on
                    // failure.
                    AnalyticsTracker2.trackEvent(BitcoinWalletCreatedEvent)
                    showAccountCards(it)
                },
                        this::onOuterError)
                .attachToLifecycle(this, tag = "create_crypto_wallet")
    }

    /**
     * Card order depends on account type. Crypto accounts lead with the timer. For other
     * non-partner accounts, the transfer operation is added only for real accounts.
     */
    fun showAccountCards(account: AccountModel) {
        with(ArrayList<BaseModel>()) {
            when (account.accountType) {
                AccountType.Partner -> {
                    add(InviteFriendsOperation)
                    add(AccountHolder4(account))
                    add(AccountHolder3(account))
                }
                AccountType.Crypto -> {
                    add(AccountHolder2(account))
                    add(AccountEvent(account))
                    add(AccountHolder4(account))
                    add(AccountHolder3(account))
                }
                else -> {
                    add(AccountScope(account))
                    add(AccountEvent(account))
                    add(AccountHolder4(account))
                    // For example, a non-real account of neither Partner nor Crypto type gets
                    // three cards: AccountScope, AccountEvent and AccountHolder4.
                    if (account.isRealAccount)
                        add(AccountHolder3(account))
                }
            }
            view.showOperations(icons = this)
        }
    }

    fun showStatus(status: VerificationStatus) {
        // The when is an expression over the enum, so each VerificationStatus constant needs its
        // own branch.
        val item = when (status) {
            VerificationStatus.APPROVED -> ActivateCryptoOperation(
                    if (loading) OperationState.PROGRESS else OperationState.NORMAL)
            VerificationStatus.PROCESSING -> PendingOperation
            VerificationStatus.NOT_VERIFIED -> BitcoinVerifyOperation
        }

        view.showOperations(listOf(item))
    }

    override fun attachView(view: AccountOperationsView) {
        super.attachView(view)
        // Subscribes after super.attachView, so emissions arriving from here on reach an attached
        // view. Section types other than the three listed are ignored, and errors go to
        // onInnerError rather than onOuterError.
        accountCardsContext.cards.subscribe({
            when (it) {
                is AccountSection.ActionsSection -> showAccountCards(it.account)
                is AccountSection.DocumentsSection -> showStatus(it.documentsStatus)
                is AccountSection.TradingSection -> showAccountCards(it.account)
                else -> {}
            }
        }, this::onInnerError)
                .attachToLifecycle(this)

    }
}
