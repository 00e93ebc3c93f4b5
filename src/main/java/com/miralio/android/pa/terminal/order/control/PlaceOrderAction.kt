/*
 * Places a buy or sell order at the listener's price, using the fragment's current pending,
 * stop-loss and take-profit values. Before placing, it bumps a user-config counter.
 */
package com.miralio.android.pa.terminal.order.control

import com.miralio.android.pa.terminal.data.order.Order

class PlaceOrderAction(private val listener: PlaceOrderClickListener) : () -> Unit {
    override fun invoke() {
        // Only when a stop loss or take profit value is set
        if (listener.fragment.peekSlValue() != null || listener.fragment.peekTpValue() != null) {
            listener.fragment.userConfig.incrementOrderSltpCounter()
        }

        // Any type other than BUY or SELL reaches the empty branch and places nothing. The counter
        // above may already have been incremented by then.
        when (listener.orderType) {
            Order.Type.BUY -> listener.fragment.presenter.placeBuyOrder(
                listener.price,
                listener.fragment.peekPendingValue(),
                listener.fragment.peekSlValue(),
                listener.fragment.peekTpValue()
            )

            Order.Type.SELL -> listener.fragment.presenter.placeSellOrder(
                listener.price,
                listener.fragment.peekPendingValue(),
                listener.fragment.peekSlValue(),
                listener.fragment.peekTpValue()
            )

            else -> {}
        }
    }
}
