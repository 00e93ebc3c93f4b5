/*
 * Holds at most one trading session at a time and republishes its connection state and current
 * account through two behavior subjects. connect builds a session for a new account number, first
 * clearing the old session's subscriptions and closing its connection, then maps the new session's
 * load state to a boolean. disconnect tears the session down and publishes an empty account. The
 * order and account-state streams wait for a true connected flag and then switch into the current
 * session's order provider and market, so getMarket and getOrderProvider throw if called while no
 * session exists.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Function6
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

// manage connection sessions (one per watch list, so the main screen and the accounts tab's parts share it)
@WatchListScope
class AccountSessionManager @Inject constructor() {

    /**
     * Starts with no value, so getAccount emits nothing until connect runs; an empty Optional
     * marks that no account is active.
     */
    private val accountSubject: BehaviorSubject<Optional<AccountModel>> = BehaviorSubject.create()
    /**
     * Defaults to false, so new observers of observeConnection see false before any session has
     * connected.
     */
    private val connectedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val disposables: CompositeDisposable = CompositeDisposable()
    private var session: TradingSessionComponent? = null

    /**
     * Create new [TradingSessionComponent] if provided [account] is not the same with current account
     */
    fun connect(account: AccountModel) {
        // Sessions are compared by account number, so calling connect again with the account
        // already in use does nothing; with no session the right side is null and a new session is
        // built.
        if (account.number != session?.account?.number) {

            // update account
            connectedSubject.onNext(false)
            // false is published before the new account, so observeConnection reports disconnected
            // before getAccount emits the new account.
            accountSubject.onNext(Optional.of(account))

            // clear market and other dependencies from previous trading session
            disposables.clear()
            // Subscriptions are cleared before the close, so the old connection's state listener
            // can no longer push into connectedSubject.
            session?.connection()?.close()

            // create new trading session for given account
            session = TraderApp.profileComponent!!
                    .terminalInjectorBuilder()
                    .origin(ScreenName.UNDEFINED)
                    .rememberAccount(false)
                    .tutorial(false)
                    .account(account)
                    .build()
            // The connection is opened before its state is observed; only LoadState2.Success maps
            // to true, and any other state, or an absent one, maps to false.
            session!!.connection().open()
            session!!.connectionState().listener()
                    .subscribe { connectedSubject.onNext(it.orNull() == LoadState2.Success) }
                    .let { disposables.add(it) }
        }
    }

    /**
     * Listeners go first, then the flag, then the session. Any exception is printed and swallowed,
     * so a failure partway can leave session still set.
     */
    fun disconnect() {
        try {
            // clear all subscriptions
            disposables.clear()

            // send flag
            connectedSubject.onNext(false)

            // clear active session
            session?.connection()?.close()
            session = null
            accountSubject.onNext(Optional.empty())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun observeConnection(): Observable<Boolean> = connectedSubject.hide()

    /**
     * Emits only true values, so it acts as a trigger for each (re)connection; a disconnect is
     * never delivered through it.
     */
    fun isConnected(): Observable<Boolean> = connectedSubject.filter(TruePredicate)

    /**
     * Each true emission restarts the open-order stream through switchMap, and each order is
     * paired with a profit stream from whichever session's market is current when the list is
     * mapped.
     */
    fun observeOpenOrders(): Observable<List<RxOrder>> =
            isConnected().switchMap(GetOpenOrder)
                    .map { orders ->
                        orders.map { order ->
                            RxOrder(order, getMarket().orderProfit(order).applySchedulers())
                        }
                    }

    private val GetOpenOrder = Function<Boolean, Observable<List<Order>>> { getOrderProvider().getOpenOrders() }

    fun getAccountState(): Observable<AccountState> =
            isConnected()
                    .switchMap {
                        // combineLatest emits nothing until all six sources have emitted once,
                        // then re-emits on any change; the order list contributes only its size.
                        Observable.combineLatest(getOrderProvider().getOpenOrders(),
                                getMarket().accountProfit(), getMarket().accountFreeMargin(), getMarket().accountEquity(),
                                getMarket().accountMargin(), getMarket().marginLevel(), AccountStateCombiner)
                    }

    /**
     * The inputs arrive as freeMargin then equity, but AccountState receives equity before
     * freeMargin.
     */
    private object AccountStateCombiner : Function6<List<Order>, Double, Double, Double, Double, Double, AccountState> {
        override fun apply(orders: List<Order>,
                           profit: Double,
                           freeMargin: Double,
                           equity: Double,
                           margin: Double,
                           marginLevel: Double) = AccountState(orders.size, profit, equity, freeMargin, margin, marginLevel)
    }

    /**
     * Throws NullPointerException before connect or after disconnect, because session is null
     * then.
     */
    fun getMarket() = session!!.market

    fun getOrderProvider() = session!!.orderProvider()

    /**
     * Empty Optionals from disconnect are filtered out, so subscribers keep the last account
     * rather than learning that none is active.
     */
    fun getAccount(): Observable<AccountModel> = accountSubject.hide().filter(ConnectedPredicate).map(AccountExtractor)

    private object TruePredicate : Predicate<Boolean> {
        override fun test(t: Boolean) = t
    }

    private object ConnectedPredicate : Predicate<Optional<AccountModel>> {
        override fun test(t: Optional<AccountModel>) = t.isPresent
    }

    private object AccountExtractor : Function<Optional<AccountModel>, AccountModel> {
        override fun apply(t: Optional<AccountModel>) = t.get()
    }

}
