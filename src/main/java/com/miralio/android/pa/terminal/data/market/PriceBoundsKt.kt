/*
 * Chooses which PriceBounds field limits a price for a given order type, and throws
 * IllegalStateException for any type not listed.
 */
@file:JvmName("PriceBoundsKt")

package com.miralio.android.pa.terminal.data.market

import com.miralio.android.pa.terminal.data.order.Order

/**
 * Only pending types have an open bound, so market BUY and SELL throw here.
 */
fun PriceBounds.openBound(type: Order.Type) = when (type) {
    Order.Type.BuyStop -> askHigh
    Order.Type.BuyLimit -> askLow
    Order.Type.SellStop -> bidLow
    Order.Type.SellLimit -> bidHigh
    else -> throw IllegalStateException()
}

/**
 * Buys close on the bid and sells close on the ask, so the stop-loss is bidLow for buys and
 * askHigh for sells.
 */
fun PriceBounds.closeBoundSL(type: Order.Type) = when (type) {
    Order.Type.BuyStop, Order.Type.BuyLimit, Order.Type.BUY -> bidLow
    Order.Type.SellStop, Order.Type.SellLimit, Order.Type.SELL -> askHigh
    else -> throw IllegalStateException()
}

/**
 * Take-profit uses the other end of the same side: bidHigh for buys and askLow for sells.
 */
fun PriceBounds.closeBoundTP(type: Order.Type) = when (type) {
    Order.Type.BuyStop, Order.Type.BuyLimit, Order.Type.BUY -> bidHigh
    Order.Type.SellStop, Order.Type.SellLimit, Order.Type.SELL -> askLow
    else -> throw IllegalStateException()
}
