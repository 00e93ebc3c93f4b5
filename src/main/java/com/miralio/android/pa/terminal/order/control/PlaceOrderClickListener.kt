/*
 * Handles a tap on a buy or sell control by building the order-placing action. A risk controller,
 * if present, guards the action; otherwise the order is placed at once.
 */
package com.miralio.android.pa.terminal.order.control

import com.miralio.android.pa.terminal.data.order.Order

class PlaceOrderClickListener(
    val fragment: ControlOrderFragment,
    val orderType: Order.Type,
    val price: Double
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        val action = PlaceOrderAction(this)
        val riskDialog = fragment.peekRiskController()
        if (riskDialog != null) {
            riskDialog.guardAndRun(action)
        } else {
            action.invoke()
        }
    }
}
