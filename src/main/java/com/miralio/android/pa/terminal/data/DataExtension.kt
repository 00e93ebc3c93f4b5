/*
 * Groups an order's resolved type into buy, sell or unknown, then derives a display caption and an
 * icon from that grouping.
 */
package com.miralio.android.pa.terminal.data

import android.content.Context
import android.graphics.drawable.Drawable

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R

import androidx.core.content.res.ResourcesCompat

val Order.generalType: Order.Type
    get() = when (this.resolveType()) {
        Order.Type.BUY, Order.Type.BuyStop, Order.Type.BuyLimit -> Order.Type.BUY
        Order.Type.SELL, Order.Type.SellStop, Order.Type.SellLimit -> Order.Type.SELL
        else -> Order.Type.Unknown
    }

/**
 * The grouped type's enum name is lowercased and then capitalized, so BuyLimit gives "Buy" and an
 * ungrouped type gives "Unknown".
 */
fun Order.getTypeCaption(): String =
    this.generalType.name.toLowerCase().capitalize()

/**
 * Returns null for any type outside the six buy and sell variants.
 */
fun Order.getTypeDrawable(context: Context): Drawable? {
    return when (this.resolveType()) {
        Order.Type.BUY, Order.Type.BuyStop, Order.Type.BuyLimit -> ResourcesCompat.getDrawable(context.resources, R.drawable.tl_order_type_buy, context.theme)
        Order.Type.SELL, Order.Type.SellStop, Order.Type.SellLimit -> ResourcesCompat.getDrawable(context.resources, R.drawable.tl_order_type_sell, context.theme)
        else -> null
    }
}
