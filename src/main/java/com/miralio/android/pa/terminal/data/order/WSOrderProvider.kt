/*
 * Keeps an in-memory copy of open positions and pending orders in step with a websocket service
 * reached through BaseProvider, and forwards trading commands to that service. On construction it
 * loads a snapshot with GetOrders, sends OrderEventsSubscribe, then attaches one stream per server
 * event. Each stream first updates the matching list under that list's lock, then re-emits the
 * event on its own PublishSubject. Every list change pushes a copy of the whole list to a
 * BehaviorSubject, which the getters sort and expose. Command methods send a named request, and
 * the check helpers turn any result code other than the two accepted constants into an error.
 */
package com.miralio.android.pa.terminal.data.order

import com.miralio.android.pa.terminal.data.DataConstants
import com.miralio.android.pa.terminal.data.base.BaseProvider
import com.miralio.android.pa.terminal.data.exception.MarketExceptionFabric
import com.google.gson.annotations.SerializedName
import java.util.LinkedList
import javax.inject.Inject
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import unnamed.Logger2
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

/**
 * Implements OrderProvider; all server traffic goes through baseProvider's execute (one request,
 * one reply) and subscribe (a stream of pushed events).
 */
class WSOrderProvider @Inject constructor(val baseProvider: BaseProvider)
    : OrderProvider {

    val log = Logger2.create(this)

    /**
     * Open positions, mutated only inside synchronized(orders) blocks so that event threads and
     * the initial load do not interleave.
     */
    val orders = LinkedList<Order>()
    /**
     * Pending orders, guarded by their own lock in the same way as orders.
     */
    val pendingOrders = LinkedList<Order>()

    /**
     * Holds the latest snapshot of orders, so a late subscriber gets the current list at once
     * instead of waiting for the next change.
     */
    val orderSubject: BehaviorSubject<List<Order>> = BehaviorSubject.create()
    val pendingOrderSubject: BehaviorSubject<List<Order>> = BehaviorSubject.create()
    /**
     * The PublishSubjects from here down carry single events only and replay nothing, so a
     * listener attached after an event misses it.
     */
    val positionOpenSubject: PublishSubject<Order> = PublishSubject.create()
    val positionCloseSubject: PublishSubject<Order> = PublishSubject.create()
    val orderPlacedSubject: PublishSubject<Order> = PublishSubject.create()
    val positionPartialCloseSubject: PublishSubject<Order> = PublishSubject.create()
    val positionUpdateSubject: PublishSubject<Order> = PublishSubject.create()
    val orderDeleteSubject: PublishSubject<Order> = PublishSubject.create()
    val orderUpdateSubject: PublishSubject<Order> = PublishSubject.create()
    val dealAddSubject: PublishSubject<Order> = PublishSubject.create()

    /**
     * Collects the Disposable of each request and event stream as it is subscribed.
     */
    var compositeDisposable = CompositeDisposable()
    /**
     * Every request and stream in this class subscribes on this scheduler.
     */
    val scheduler = Schedulers.newThread()

    init {
        // defer builds each request only when the chain reaches it, so GetOrders goes first and
        // OrderEventsSubscribe second. Errors from both are logged and swallowed, so a failed
        // snapshot still lets the event streams attach. The fromAction steps each subscribe to one
        // event stream and return at once; they do not wait for events.
        Completable.defer { requestOrders() }
                .doOnError { log.debug("requestOrders failed $it") }
                .onErrorComplete()
                .andThen(Completable.defer { subscribeToChanges() }
                        .doOnError { log.debug("subscribeToChanges failed $it") }
                        .onErrorComplete())
                .andThen(Completable.fromAction { subscribePositionOpen() })
                .andThen(Completable.fromAction { subscribeToPositionClose() })
                .andThen(Completable.fromAction { subscribeToPositionPartialClose() })
                .andThen(Completable.fromAction { subscribeToPositionUpdate() })
                .andThen(Completable.fromAction { subscribeToDealAdd() })
                .andThen(Completable.fromAction { subscribeToOrderAdd() })
                .andThen(Completable.fromAction { subscribeToOrderUpdate() })
                .andThen(Completable.fromAction { subscribeToOrderDelete() })
                .subscribeOn(scheduler)
                .subscribe()
    }

    override fun getOpenOrders(): Observable<List<Order>> {
        return orderSubject
                .map {
                    // Sorts a copy, newest first: open times 100, 300, 200 come out as 300, 200,
                    // 100. The stored list keeps its own order.
                    it.sortedByDescending { it.openTime }
                }
                .hide()
    }

    /**
     * Same newest-first sort by openTime, applied to the pending order snapshot.
     */
    override fun getPendingOrders(): Observable<List<Order>> {
        return pendingOrderSubject
                .map {
                    it.sortedByDescending { it.openTime }
                }
                .hide()
    }

    override fun modifyOrder(ticket: Long, price: Double, sl: Double, tp: Double): Completable {
        // checkModifyResponse fails the Single when the result code is rejected; ignoreElement
        // then reduces it to completion or that error.
        return baseProvider.execute<SLTPResponse>(BaseProvider.WSRequest("ModifyOrder", SLTPRequest(ticket, price, sl, tp)), object : TypeToken<SLTPResponse>() {}.type)
                .let { checkModifyResponse(it) }
                .ignoreElement()
    }

    /**
     * distinctUntilChanged drops an event equal to the one just before it, so an identical
     * repeated push reaches listeners once. hide stops callers from casting back to the subject
     * and emitting.
     */
    override fun positionOpenListener(): Observable<Order> {
        return positionOpenSubject
                .distinctUntilChanged()
                .hide()
    }

    override fun positionCloseListener(): Observable<Order> {
        return positionCloseSubject
                .distinctUntilChanged()
                .hide()
    }

    override fun orderPlacedListener(): Observable<Order> {
        return orderPlacedSubject
                .distinctUntilChanged()
                .hide()
    }

    override fun positionUpdateListener(): Observable<Order> {
        return positionUpdateSubject
                .distinctUntilChanged()
                .hide()
    }

    override fun orderDeleteListener(): Observable<Order> {
        return orderDeleteSubject
                .distinctUntilChanged()
                .hide()
    }

    override fun orderUpdateListener(): Observable<Order> {
        return orderUpdateSubject
                .distinctUntilChanged()
                .hide()
    }

    /**
     * Fires Unit for each deal add, full close or partial close. It reads the raw subjects, so
     * unlike the listeners above, repeats are not filtered.
     */
    override fun balanceChangedListener(): Observable<Unit> {
        return Observable
                .merge<Order>(dealAddSubject, positionCloseSubject, positionPartialCloseSubject)
                .map { }
    }

    override fun openOrder(type: Order.Type, price: Double, volume: Double, symbol: String, deviation: Int, sl: Double, tp: Double): Completable {
        // Only the type's id is sent; comment is not passed, so the request keeps its default
        // value.
        return baseProvider.execute<OpenOrderResponse>(BaseProvider.WSRequest("OpenOrder", OpenOrderRequest(type.id, price, volume, symbol, deviation, sl, tp)), object : TypeToken<OpenOrderResponse>() {}.type)
                .let { checkOpenResponse(it) }
                .ignoreElement()
    }

    override fun closePosition(ticket: Long, price: Double, volume: Double, deviation: Int): Completable {
        return baseProvider.execute<CloseOrderResponse>(BaseProvider.WSRequest("CloseOrder", CloseOrderRequest(ticket, price, volume, deviation)), object : TypeToken<CloseOrderResponse>() {}.type)
                .let { checkCloseResponse(it) }
                .ignoreElement()
    }

    override fun removeOrder(ticket: Long, volume: Double): Completable {
        // Reuses the CloseOrder request with price 0.0 and deviation 0, so a pending order is
        // removed with the same request and check path as a position close.
        return baseProvider.execute<CloseOrderResponse>(BaseProvider.WSRequest("CloseOrder", CloseOrderRequest(ticket, 0.0, volume, 0)), object : TypeToken<CloseOrderResponse>() {}.type)
                .let { checkCloseResponse(it) }
                .ignoreElement()
    }

    override fun getHistory(from: Long, to: Long): Single<List<Order>> {
        // Asks the server for the from..to range; the cached lists are not used or changed.
        return baseProvider.execute<OrderResponse>(BaseProvider.WSRequest("GetHistory", HistoryRequest(from, to)), object : TypeToken<OrderResponse>() {}.type)
                .map { it.orders }
                .map { it.filter { it.isBalanceOperation().not() } }
                .map { it.sortedByDescending { it.closeTime } }
    }

    /**
     * Same request as getHistory but keeps balance operations, sorted by closeTime, newest first.
     */
    override fun getFullHistory(from: Long, to: Long): Single<List<Order>> {
        return baseProvider.execute<OrderResponse>(BaseProvider.WSRequest("GetHistory", HistoryRequest(from, to)), object : TypeToken<OrderResponse>() {}.type)
                .map { it.orders }
                .map { it.sortedByDescending { it.closeTime } }
    }

    /**
     * Loads the initial snapshot: orders fill the position list and pendings fill the pending
     * list, each emitting once.
     */
    fun requestOrders(): Completable {
        log.debug("requestOrders")
        return baseProvider
                .execute<OrderResponse>(BaseProvider.WSRequest("GetOrders"), object : TypeToken<OrderResponse>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe { compositeDisposable.add(it) }
                .doOnSuccess {
                    // Appends to whatever the lists already hold, so any event processed earlier
                    // stays in place.
                    addOrder(it.orders)
                    addPendingOrder(it.pendings)
                }
                .ignoreElement()
    }

    /**
     * Asks the server to start pushing order events; the reply is only logged.
     */
    fun subscribeToChanges(): Completable {
        log.debug("subscribeToChanges")
        return baseProvider
                .execute<SubscriptionResponse>(BaseProvider.WSRequest("OrderEventsSubscribe"), object : TypeToken<SubscriptionResponse>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe { compositeDisposable.add(it) }
                .doOnSuccess { log.debug("Subscribed to changes $it") }
                .ignoreElement()
                .doOnComplete{log.debug("subscribeToChanges completed")}
    }

    fun subscribeToDealAdd() {
        log.debug("subscribeToDealAdd")
        // Only relays the event; deals do not change either cached list and reach callers through
        // balanceChangedListener.
        baseProvider
                .subscribe<Order>("DealAdd", object : TypeToken<Order>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe {
                    compositeDisposable.add(it)
                }
                .doOnNext{
                    dealAddSubject.onNext(it)
                }
                .subscribe()
    }
    /**
     * Replaces the position with the same ticket before re-emitting, so positionUpdateListener
     * callers see an orders snapshot that already holds the update.
     */
    fun subscribeToPositionUpdate() {
        log.debug("subscribeToPositionUpdate")
        baseProvider
                .subscribe<Order>("PositionUpdate", object : TypeToken<Order>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe {
                    compositeDisposable.add(it)
                }
                .doOnNext { modifyOrder(it) }
                .doOnNext { positionUpdateSubject.onNext(it) }
                .subscribe()
    }

    /**
     * A partial close replaces the position by ticket, keeping it in the list with the server's
     * new state.
     */
    fun subscribeToPositionPartialClose() {
        log.debug("subscribeToPositionPartialClose")
        baseProvider
                .subscribe<Order>("PositionPartialClose", object : TypeToken<Order>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe {
                    compositeDisposable.add(it)
                }
                .doOnNext { modifyOrder(it) }
                .doOnNext { positionPartialCloseSubject.onNext(it) }
                .subscribe()
    }

    /**
     * Removes the position by ticket before notifying, so the list emitted first no longer
     * contains it.
     */
    fun subscribeToPositionClose() {
        log.debug("subscribeToPositionClose")
        baseProvider
                .subscribe<Order>("PositionClose", object : TypeToken<Order>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe {
                    compositeDisposable.add(it)
                }
                .doOnNext { deleteOrder(it) }
                .doOnNext { positionCloseSubject.onNext(it) }
                .subscribe()
    }

    /**
     * A deleted pending order is removed by ticket from the pending list, then relayed.
     */
    fun subscribeToOrderDelete() {
        log.debug("subscribeOrderDelete")
        baseProvider
                .subscribe<Order>("OrderDelete", object : TypeToken<Order>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe {
                    compositeDisposable.add(it)
                }
                .doOnNext { deletePendingOrder(it) }
                .doOnNext { orderDeleteSubject.onNext(it) }
                .subscribe()
    }

    /**
     * Replaces the pending order with the same ticket, then relays the update.
     */
    fun subscribeToOrderUpdate() {
        log.debug("subscribeOrderUpdate")
        baseProvider
                .subscribe<Order>("OrderUpdate", object : TypeToken<Order>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe {
                    compositeDisposable.add(it)
                }
                .doOnNext { modifyPendingOrder(it) }
                .doOnNext { orderUpdateSubject.onNext(it) }
                .subscribe()
    }

    /**
     * A new pending order is appended, then announced through orderPlacedListener.
     */
    fun subscribeToOrderAdd() {
        log.debug("subscribeOrderAdd")
        baseProvider
                .subscribe<Order>("OrderAdd", object : TypeToken<Order>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe {
                    compositeDisposable.add(it)
                }
                .doOnNext { addPendingOrder(it) }
                .doOnNext { orderPlacedSubject.onNext(it) }
                .subscribe()
    }

    /**
     * A new position is appended, then announced through positionOpenListener.
     */
    fun subscribePositionOpen() {
        log.debug("subscribePositionOpen")
        baseProvider
                .subscribe<Order>("PositionOpen", object : TypeToken<Order>() {}.type)
                .subscribeOn(scheduler)
                .doOnSubscribe {
                    compositeDisposable.add(it)
                }
                .doOnNext { addOrder(it) }
                .doOnNext { positionOpenSubject.onNext(it) }
                .subscribe()
    }

    /**
     * toList emits a copy, so later changes to orders do not alter a list a subscriber already
     * holds. Emitting inside the lock keeps snapshots in the same order as the changes.
     */
    fun addOrder(order: Order) {
        synchronized(orders) {
            orders.add(order)
            orderSubject.onNext(orders.toList())
        }
    }

    fun addOrder(order: List<Order>) {
        synchronized(orders) {
            orders.addAll(order)
            orderSubject.onNext(orders.toList())
        }
    }

    /**
     * Removes every entry with this ticket. With no match the list is unchanged, but a snapshot is
     * still emitted.
     */
    fun deleteOrder(order: Order) {
        synchronized(orders) {
            orders.removeAll { it.ticket == order.ticket }
            orderSubject.onNext(orders.toList())
        }
    }

    /**
     * Remove-then-append upserts by ticket: [A(1), B(2)] updated with B'(2) gives [A, B']. An
     * unknown ticket is simply added. The entry moves to the end, which the sorted getters hide.
     */
    fun modifyOrder(order: Order) {
        synchronized(orders) {
            orders.removeAll { it.ticket == order.ticket }
            orders.add(order)
            orderSubject.onNext(orders.toList())
        }
    }

    /**
     * Pending list counterpart of addOrder, with the same copy-and-emit-under-lock rule.
     */
    fun addPendingOrder(order: Order) {
        synchronized(pendingOrders) {
            pendingOrders.add(order)
            pendingOrderSubject.onNext(pendingOrders.toList())
        }
    }

    fun addPendingOrder(order: List<Order>) {
        synchronized(pendingOrders) {
            pendingOrders.addAll(order)
            pendingOrderSubject.onNext(pendingOrders.toList())
        }
    }

    /**
     * Pending list counterpart of deleteOrder; it emits even when no ticket matches.
     */
    fun deletePendingOrder(order: Order) {
        synchronized(pendingOrders) {
            pendingOrders.removeAll { it.ticket == order.ticket }
            pendingOrderSubject.onNext(pendingOrders.toList())
        }
    }

    /**
     * Upserts by ticket in the same way as modifyOrder(order).
     */
    fun modifyPendingOrder(order: Order) {
        synchronized(pendingOrders) {
            pendingOrders.removeAll { it.ticket == order.ticket }
            pendingOrders.add(order)
            pendingOrderSubject.onNext(pendingOrders.toList())
        }
    }

    /**
     * Accepts only MT_RET_OK or MT_RET_REQUEST_DONE. Any other code becomes an exception built
     * from the code and message.
     */
    fun checkOpenResponse(single: Single<OpenOrderResponse>): Single<OpenOrderResponse> {
        return single.doOnSuccess {
            if (it.result == DataConstants.MT_RET_OK || it.result == DataConstants.MT_RET_REQUEST_DONE) {
                //OK
            } else {
                // RxJava routes this exception to onError, so openOrder's Completable fails with
                // it.
                throw MarketExceptionFabric.getMarketException(it.result, it.message)
            }
        }
    }

    /**
     * Same accepted codes as checkOpenResponse, applied to close and remove replies.
     */
    fun checkCloseResponse(single: Single<CloseOrderResponse>): Single<CloseOrderResponse> {
        return single.doOnSuccess {
            if (it.result == DataConstants.MT_RET_OK || it.result == DataConstants.MT_RET_REQUEST_DONE) {
                //OK
            } else {
                throw MarketExceptionFabric.getMarketException(it.result, it.message)
            }
        }
    }

    /**
     * Same accepted codes, applied to the ModifyOrder reply.
     */
    fun checkModifyResponse(single: Single<SLTPResponse>): Single<SLTPResponse> {
        return single.doOnSuccess {
            if (it.result == DataConstants.MT_RET_OK || it.result == DataConstants.MT_RET_REQUEST_DONE) {
                //OK
            } else {
                throw MarketExceptionFabric.getMarketException(it.result, it.message)
            }
        }
    }

    /**
     * Reply to GetOrders and GetHistory. getHistory and getFullHistory read only orders, while
     * requestOrders also reads pendings.
     */
    data class OrderResponse(
            @SerializedName("orders") var orders: List<Order>,
            @SerializedName("pendings") var pendings: List<Order>
    )

    /**
     * The sl and tp defaults of 0.0 are never used by openOrder, which always passes both.
     */
    data class OpenOrderRequest(
            @SerializedName("type") val type: Int,
            @SerializedName("price") val price: Double,
            @SerializedName("volume") val volume: Double,
            @SerializedName("symbol") val symbol: String,
            @SerializedName("deviation") val deviation: Int,
            @SerializedName("sl") val sl: Double = 0.0,
            @SerializedName("tp") val tp: Double = 0.0,
            @SerializedName("comment") val comment: String = ""
    )

    /**
     * Only result and message are read here; the other fields are parsed but unused in this class.
     */
    data class OpenOrderResponse(
            @SerializedName("commission") var commission: Double,
            @SerializedName("price") var price: Double,
            @SerializedName("result") var result: Int,
            @SerializedName("ticket") var ticket: Long,
            @SerializedName("message") var message: String?,
            @SerializedName("time") var time: Long
    )

    /**
     * Shared by closePosition and removeOrder; removeOrder fills price and deviation with zero.
     */
    data class CloseOrderRequest(
            @SerializedName("ticket") val ticket: Long,
            @SerializedName("price") val price: Double,
            @SerializedName("volume") val volume: Double,
            @SerializedName("deviation") val deviation: Int
    )

    data class CloseOrderResponse(
            @SerializedName("price") var price: Double,
            @SerializedName("result") var result: Int,
            @SerializedName("message") var message: String?,
            @SerializedName("time") var time: Long
    )

    /**
     * Reply to OrderEventsSubscribe, used only in a log line.
     */
    data class SubscriptionResponse(
            @SerializedName("message") var message: String?
    )

    /**
     * Sent by modifyOrder(ticket, price, sl, tp) under the ModifyOrder request name.
     */
    data class SLTPRequest(
            @SerializedName("ticket") val ticket: Long,
            @SerializedName("price") val price: Double,
            @SerializedName("sl") val sl: Double,
            @SerializedName("tp") val tp: Double
    )

    /**
     * Checked by checkModifyResponse against the same accepted codes as the open and close
     * replies.
     */
    data class SLTPResponse(
            @SerializedName("result") var result: Int,
            @SerializedName("message") var message: String?
    )

    /**
     * Time range sent with GetHistory, in whatever unit the caller passes.
     */
    data class HistoryRequest(
            @SerializedName("from") val from: Long,
            @SerializedName("to") val to: Long
    )
}
