/*
 * Maps an order type to the quote side it trades at: buys open at the ask and close at the bid,
 * and sells do the reverse. Any other type throws IllegalStateException.
 */
@file:JvmName("CalculatorKt")

package com.miralio.android.pa.terminal.data.market

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote

fun Quote.getClosePrice(type: Order.Type) = when (type) {
    Order.Type.BuyLimit, Order.Type.BuyStop, Order.Type.BUY -> bid
    Order.Type.SellLimit, Order.Type.SellStop, Order.Type.SELL -> ask
    else -> throw IllegalStateException()
}

fun Quote.getOpenPrice(type: Order.Type) = when (type) {
    Order.Type.BuyLimit, Order.Type.BuyStop, Order.Type.BUY -> ask
    Order.Type.SellLimit, Order.Type.SellStop, Order.Type.SELL -> bid
    else -> throw IllegalStateException()
}
