/*
 * Shows one order, choosing the body fragment and the title from the order's kind. The order
 * travels under the key "extra_order": start puts it in the launching intent, onBeforeCreate
 * copies it from the intent or from saved state into the shared orderContext, and
 * onSaveInstanceState writes orderContext's current value back under the same key. onContentReady
 * inflates the layout and attaches the presenter to this activity as its OrderView2, and showOrder
 * then swaps in the matching fragment.
 */
package com.miralio.android.pa.terminal.order.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R
import javax.inject.Inject
import unnamed.ClosedOrderDetailsFragment
import unnamed.OrderContext
import unnamed.OrderDetailPresenter
import unnamed.OrderDetailsFragment
import unnamed.OrderView2
import unnamed.PendingOrderFragment
import unnamed.ResourceIds3

class EditOrderActivity : DaggerTerminalActivity(), OrderView2 {
    @Inject lateinit var presenter: OrderDetailPresenter
    @Inject lateinit var orderContext: OrderContext

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val order = orderContext.value

        // Nothing is saved when no order is held, so after recreation the bundle lookup finds no
        // entry.
        if (order != null) {
            outState.putSerializable("extra_order", order)
        }
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_edit_order)
        findViewById<ImageView>(ResourceIds3.closeView).setOnClickListener { finish() }
        presenter.attachView(this)
    }

    override fun onTerminalDestroy() {
        presenter.destroy()
    }

    override fun onBeforeCreate(savedInstanceState: Bundle?) {
        // A null bundle means a fresh start, so the intent is read; otherwise saved state wins,
        // since it holds the latest order stored by showOrder. The as? cast leaves the value null
        // if the entry is missing or not an Order.
        if (savedInstanceState == null) {
            orderContext.value = intent.getSerializableExtra("extra_order") as? Order
        } else {
            orderContext.value = savedInstanceState.getSerializable("extra_order") as? Order
        }
    }

    override fun showOrder(order: Order) {
        // Keeping the context current makes a later save store this order rather than the one the
        // activity was launched with.
        orderContext.value = order
        // A regular closed order gets the closed-order details, a regular open one gets the
        // active-order details, and any non-regular order gets the pending screen whatever
        // isClosed returns.
        if (order.isRegular()) {
            if (order.isClosed()) {
                replaceFragment(ClosedOrderDetailsFragment())
                findViewById<TextView>(ResourceIds3.titleView).text = getString(R.string.terminal_account_details_title_closed_order)
            } else {
                replaceFragment(OrderDetailsFragment())
                findViewById<TextView>(ResourceIds3.titleView).text = getString(R.string.terminal_account_details_title_active_order)
            }
        } else {
            replaceFragment(PendingOrderFragment())
            findViewById<TextView>(ResourceIds3.titleView).text = getString(R.string.terminal_account_details_title_pending_order)
        }
    }

    /**
     * Each call replaces whatever fragment is in containerView, so repeated showOrder calls leave
     * only one.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .apply {
                    replace(R.id.containerView, fragment)
                }
                .commit()
    }

    companion object {
        /**
         * The key here must match the one onBeforeCreate reads.
         */
        fun start(context: Activity, order: Order) {
            val intent = Intent(context, EditOrderActivity::class.java)
            intent.putExtra("extra_order", order)
            context.startActivity(intent)
        }
    }
}
