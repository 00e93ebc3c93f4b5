/*
 * Builds a live stream of Account snapshots from requests and pushed messages sent through
 * BaseProvider. On construction it fetches the account balance and the user spec, registers for
 * user updates, follows balance changes from OrderProvider, and finally combines the latest
 * balance and spec responses into Account objects. The two response BehaviorSubjects are the
 * shared state: requests and pushed updates write into them, and combineLatest reads them, so no
 * Account is emitted until each holds a value. Work is moved onto a newThread scheduler.
 */
package com.miralio.android.pa.terminal.data.account

import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import javax.inject.Inject

import unnamed.AccountModel
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.BiFunction
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable
import unnamed.Logger2
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class WSAccountProvider @Inject constructor(
    private val baseProvider: BaseProvider,
    private val orderProvider: OrderProvider,
    private val mainAccount: AccountModel
) : AccountProvider {

    companion object {
        const val REQUEST_GET_ACCOUNT_NAME = "GetAccount"
        const val REQUEST_GET_USER_NAME = "GetUser"
    }

    private val logger = Logger2.create(this)

    /**
     * A BehaviorSubject replays the latest Account to each new listener, and hide() keeps callers
     * from pushing into it.
     */
    private val accountSubject = BehaviorSubject.create<Account>()

    override fun listen(): Observable<Account> = accountSubject.hide()

    private val scheduler = Schedulers.newThread()
    /**
     * Collects the subscriptions for the UserUpdate stream and the UserSubscribe request as they
     * start.
     */
    private var compositeDisposable = CompositeDisposable()

    private val specResponseSubject = BehaviorSubject.create<SpecResponse>()
    private val accountResponseSubject = BehaviorSubject.create<AccountResponse>()

    // Loads the initial account and spec, then starts listening for updates
    init {
        // Both initial requests must finish before the combined stream is wired, so the first
        // Account carries fetched data; an error in either is logged and the listeners are still
        // set up.
        Completable.defer { requestAccount() }
            .andThen(Completable.defer { requestSpec() })
            .doOnError { logger.debug("Initial account request failed: $it") }
            .onErrorComplete()
            .andThen(Completable.defer { subscribeToChanges() })
            .andThen(Completable.fromAction { subscribePositionsChanged() })
            .andThen(Completable.fromAction { subscribeToSpec() })
            .andThen(Completable.fromAction { subscribe() })
            .subscribeOn(scheduler)
            .subscribe({}, { logger.debug("Account setup failed: $it") })
    }

    /**
     * Each pushed UserUpdate replaces the latest spec, so combineLatest emits a new Account with
     * the updated currency, leverage and margin call level.
     */
    fun subscribeToSpec() {
        logger.debug("subscribeToSpec")
        baseProvider.subscribe<SpecResponse>(
            "UserUpdate",
            object : TypeToken<SpecResponse>() {}.getType()
        )
            .observeOn(scheduler)
            .doOnSubscribe { compositeDisposable.add(it) }
            .doOnNext { specResponseSubject.onNext(it) }
            .subscribe()
    }

    /**
     * Sends UserSubscribe and discards the reply. It runs after onErrorComplete in the init chain,
     * so a failure here skips the remaining setup steps and is only logged by the final error
     * handler.
     */
    fun subscribeToChanges(): Completable {
        logger.debug("subscribeToChanges")
        return baseProvider.execute<Any>(
            request = BaseProvider.WSRequest("UserSubscribe"),
            type = object : TypeToken<Any>() {}.type
        )
            .subscribeOn(scheduler)
            .doOnSubscribe { compositeDisposable.add(it) }
            .ignoreElement()
    }

    /**
     * Each balance change triggers a fresh GetAccount request, and its response flows into
     * accountResponseSubject and then into a new Account. A failed refresh is logged and does not
     * end this listener.
     */
    fun subscribePositionsChanged() {
        logger.debug("subscribePositionsChanged")
        orderProvider.balanceChangedListener()
            .observeOn(scheduler)
            .doOnNext { requestAccount().subscribe({}, { logger.debug("Account refresh failed: $it") }) }
            .subscribe()
    }

    /**
     * The spec reply is stored in specResponseSubject, and the Completable then finishes without a
     * value.
     */
    fun requestSpec(): Completable {
        return baseProvider.execute<SpecResponse>(
            request = BaseProvider.WSRequest(REQUEST_GET_USER_NAME),
            type = object : TypeToken<SpecResponse>() {}.type
        )
            .doOnSuccess { specResponseSubject.onNext(it) }
            .subscribeOn(scheduler)
            .ignoreElement()
    }

    /**
     * The balance reply is stored in accountResponseSubject; both the initial load and every
     * balance-change refresh go through here.
     */
    fun requestAccount(): Completable {
        return baseProvider.execute<AccountResponse>(
            request = BaseProvider.WSRequest(REQUEST_GET_ACCOUNT_NAME),
            type = object : TypeToken<AccountResponse>() {}.type
        )
            .doOnSuccess { accountResponseSubject.onNext(it) }
            .subscribeOn(scheduler)
            .ignoreElement()
    }

    fun subscribe() {
        // Both id and number take mainAccount.number, and isDemo is the inverse of isRealAccount.
        // Balance comes from the account response, and the other fields come from the spec. For
        // example, balance 1000.0 with a spec of leverage 100 and currency "USD" gives
        // Account(balance = 1000.0, leverage = 100, currency = "USD").
        Observable.combineLatest(accountResponseSubject, specResponseSubject, BiFunction<AccountResponse, SpecResponse, Account> {
            acc, spec ->
            Account(
                    mainAccount.number,
                    mainAccount.number,
                    !mainAccount.isRealAccount,
                    acc.balance,
                    spec.marginCallLevel,
                    spec.currency,
                    spec.leverage
            )
        })
        .observeOn(scheduler)
        .doOnNext {
            accountSubject.onNext(it)
        }
        .subscribe()
    }

    /**
     * Equity, margin and free margin are parsed but never copied into Account. Because every
     * parameter has a default, Gson can leave absent keys at these values.
     */
    data class AccountResponse(
        @SerializedName("balance")
        var balance: Double = 0.0,
        @SerializedName("equity")
        var equity: Double = 0.0,
        @SerializedName("margin")
        var margin: Double = 0.0,
        @SerializedName("marginfree")
        var marginfree: Double = 0.0
    )


    /**
     * Enabled and tradeEnabled are parsed but never copied into Account, and an absent currency
     * stays an empty string.
     */
    data class SpecResponse(
        @SerializedName("currency")
        var currency: String = "",
        @SerializedName("leverage")
        var leverage: Int = 0,
        @SerializedName("enabled")
        var enabled: Boolean = false,
        @SerializedName("margin_call_level")
        var marginCallLevel: Double = 0.0,
        @SerializedName("trade_enabled")
        var tradeEnabled: Boolean = false
    )
}
