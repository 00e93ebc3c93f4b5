package com.miralio.android.pa.terminal.data.order

import unnamed.CompletionTask
import unnamed.EventStream
import unnamed.ResultSource

/**
 * Actions return a CompletionTask. Listeners emit one Order per event, while getOpenOrders and
 * getPendingOrders emit whole lists.
 */
interface OrderProvider {
    fun balanceChangedListener(): EventStream<Unit>
    /**
     * The ticket matches Order.ticket; slippage is an Int, unlike the Double price and volume.
     */
    fun closePosition(ticket: Long, volume: Double, price: Double, slippage: Int): CompletionTask
    fun getFullHistory(from: Long, to: Long): ResultSource<List<Order>>
    fun getHistory(from: Long, to: Long): ResultSource<List<Order>>
    fun getOpenOrders(): EventStream<List<Order>>
    fun getPendingOrders(): EventStream<List<Order>>
    fun modifyOrder(ticket: Long, price: Double, sl: Double, tp: Double): CompletionTask
    fun openOrder(
        type: Order.Type,
        volume: Double,
        price: Double,
        symbol: String,
        slippage: Int,
        sl: Double,
        tp: Double
    ): CompletionTask
    fun orderDeleteListener(): EventStream<Order>
    fun orderPlacedListener(): EventStream<Order>
    fun orderUpdateListener(): EventStream<Order>
    fun positionCloseListener(): EventStream<Order>
    fun positionOpenListener(): EventStream<Order>
    fun positionUpdateListener(): EventStream<Order>
    fun removeOrder(ticket: Long, price: Double): CompletionTask
}
