/*
 * Drives the account cards screen. Attaching a view subscribes a chain that, on each refresh
 * signal, follows the current account filter, loads the accounts for it, builds card sections and
 * pushes them with a title to the view. refresh() asks for a remote refresh, and empty account
 * lists are dropped until the first refresh completes. Selecting a tradable account card starts
 * polling its open orders, and the latest count is cached per account number in orderCounts so
 * rebuilt cards get it again. createWallet uses a flag to block overlapping creations and toggles
 * the progress state on the leading documents card.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AccountCardsPresenter @Inject constructor(
    private val operationItemFactory: OperationItemFactory,
    private val refreshAccountList: RefreshAccountsUseCase,
    private val  accountList: LoadAccountsUseCase,
    private val accountCardsContext: CardStore,
    private val accountFilterContext: AccountFilterContext,
    private val createCryptoWallet: CreateCryptoAccountUseCase,
    private val config: AppSettings2,
    private val tradeRepository: TradeRepository) : BaseDisposableViewModel<AccountCardsView>() {


    private val disposables = CompositeDisposable()
    private var cards: List<AccountSection> = emptyList()

    private var currentCard: AccountSection? = null
    /**
     * Starts with a value so the card chain loads as soon as it subscribes. Each later onNext
     * restarts the filter lookup and the account load through switchMap.
     */
    private var refreshSubject = BehaviorSubject.createDefault(Unit)
    private var creatingWallet = false

    /**
     * Stays true until the first refresh completes. While it is true, empty account lists never
     * reach loadCards.
     */
    private var initialLoad = true

    /**
     * Last known open-order count per account number, written by the poller and replayed into
     * newly built cards.
     */
    private var orderCounts = ConcurrentHashMap<String, Int>()

    private fun subscribeToCards() {
        val subscription = refreshSubject.switchMap { accountFilterContext.observeFilter() }
                .switchMap {
                    // Pairs the filter with its accounts so loadCards gets both. switchMap drops a
                    // load that is still running when a new filter arrives.
                    accountList.execute(LoadAccountsUseCase.Params(it.filter)).map{list-> it to list }
                }
                .filter { !(it.second.isEmpty() && initialLoad) }
                .subscribe({
                    loadCards(it.second, it.first)
                }, this::onOuterError)
        subscription.attachToLifecycle(this)
    }

    private fun loadCards(list: List<AccountModel>, type: AccountFilter) {
        var title: String? = null
        val cards = Single.fromCallable {
            // The title is the saved start account if it is in the list, otherwise the first
            // account, or null for an empty list. For example, saved "B" with [A, B] gives B, and
            // saved "C" gives A.
            val filter = list.firstOrNull { it.number == config.showAccountWhenStarting }
            title = filter?.number ?: list.firstOrNull()?.number
            val cards = operationItemFactory.buildItems(list, type, disposables)
            cards.forEach {
                if (it is AccountSection.ActionsSection) {
                    // Replays cached counts into each new ActionsSection's limit, since the poller
                    // only pushes to the section it was started with.
                    orderCounts[it.account.number]?.let { orders -> it.limit?.onNext(orders) }
                }
            }
            cards
        }.subscribe({
            updateCardsWithTitle(it, title)
        }, this::onOuterError)
        cards.attachToLifecycle(this, "create_cards")
    }


    fun createWallet() {
        // Ignores repeated calls while a creation is running. The flag is cleared on success or on
        // error.
        if (creatingWallet) return
        creatingWallet = true
        (cards.firstOrNull() as? AccountSection.DocumentsSection)?.let { it.inProgress = true }
        view.showItems(cards)
        val subscription = createCryptoWallet.execute(Unit)
                .doOnNext { creatingWallet = false }
                .doOnError {
                    creatingWallet = false
                    (cards.firstOrNull() as? AccountSection.DocumentsSection)?.let { it.inProgress = false }
                    view.showItems(cards)
                }
                .subscribe(BitcoinWalletCreatedConsumer, this::onOuterError)
        subscription.attachToLifecycle(this, "create_crypto_wallet")
    }

    private fun pollOrders(actions: AccountSection.ActionsSection) {
        // Fires at once and then every 10 seconds. switchMapSingle abandons a request still
        // pending when the next tick arrives.
        val subscription = Observable.interval(0, 10, TimeUnit.SECONDS)
                .switchMapSingle {
                    tradeRepository.getOpenOrders(actions.account.number, actions.account.platform, 101, 0)
                }
                .applySchedulers()
                .subscribe({
                    orderCounts[actions.account.number] = it.size
                    actions.limit?.onNext(it.size)
                }, this::onInnerError)
        subscription.attachToLifecycle(this, "orders")
    }

    fun selectCard(card: AccountSection) {
        // Selecting a card equal to the current one does nothing, so no second poller is started
        // for it.
        if (currentCard != card) {
            currentCard = card
            accountCardsContext.addCard(card)
            if (card is AccountSection.ActionsSection) {
                config.setShowAccountWhenStarting(card.account.number)
                if (card.account.accountType.isTradable) {
                    pollOrders(card)
                }
            }
        }
    }

    fun cancelOrders() {
        // Detaches the subscription that pollOrders registered under the "orders" tag.
        detachFromLifecycle("orders")
    }

    fun requestRefresh() {
        refreshSubject.onNext(Unit)
    }

    private fun updateCardsWithTitle(cards: List<AccountSection>, title: String?) {
        this.cards = cards
        view.showItems(cards)
        view.setTitle(title)
    }

    fun refresh() {
        val subscription = refreshAccountList.execute(Unit)
                .subscribe({
                    // Only the first completed refresh is acted on. If it yields 0, the refresh
                    // signal is re-emitted so the chain reloads now that initialLoad is false and
                    // an empty list can pass the filter.
                    if (initialLoad) {
                        initialLoad = false
                        it?.let {
                            if (it == 0) {
                                refreshSubject.onNext(Unit)
                            }
                        }
                    }
                }, {
                    // On failure, passes the error to showErrorAt with refresh as the retry
                    // action.
                    showErrorAt(it, this::refresh)
                })
        subscription.attachToLifecycle(this, "refresh")
    }

    override fun attachView(view: AccountCardsView) {
        super.attachView(view)
        // The card chain is subscribed before refresh() runs, so it is already listening when
        // refresh re-emits the signal.
        subscribeToCards()
        refresh()
    }

    override fun destroy() {
        super.destroy()
        // Clears the disposables handed to operationItemFactory while building cards.
        disposables.clear()
    }
}
