/*
 * Declares the order operations of a trading back end as RxJava 2 types. Queries over a time range
 * return a Single with a list, and running state and events are Observables. Trading actions
 * return Completables, which report success or failure through the usual Rx terminal events.
 */
package com.miralio.android.pa.terminal.data.order

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Actions return a Completable. Listeners emit one Order per event, while getOpenOrders and
 * getPendingOrders emit whole lists.
 */
interface OrderProvider {
    /**
     * Emits Unit, so a subscriber learns only that the balance changed and has to query again to
     * get the values.
     */
    fun balanceChangedListener(): Observable<Unit>
    fun closePosition(ticket: Long, volume: Double, price: Double, slippage: Int): Completable
    fun getFullHistory(from: Long, to: Long): Single<List<Order>>
    fun getHistory(from: Long, to: Long): Single<List<Order>>
    fun getOpenOrders(): Observable<List<Order>>
    fun getPendingOrders(): Observable<List<Order>>
    fun modifyOrder(ticket: Long, price: Double, sl: Double, tp: Double): Completable
    /**
     * Takes an Order.Type instead of the raw integer id that Order.type stores.
     */
    fun openOrder(
        type: Order.Type,
        volume: Double,
        price: Double,
        symbol: String,
        slippage: Int,
        sl: Double,
        tp: Double
    ): Completable
    fun orderDeleteListener(): Observable<Order>
    fun orderPlacedListener(): Observable<Order>
    fun orderUpdateListener(): Observable<Order>
    fun positionCloseListener(): Observable<Order>
    fun positionOpenListener(): Observable<Order>
    fun positionUpdateListener(): Observable<Order>
    fun removeOrder(ticket: Long, price: Double): Completable
}
