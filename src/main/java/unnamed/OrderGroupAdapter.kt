/*
 * Expandable list adapter that shows open orders grouped into rows, where each group is a list of
 * RxOrder. A group holding one order is drawn as a plain order row with no children. A larger
 * group is drawn as a summary row showing order count, total volume and summed live profit, and
 * its orders become child rows. Each bound row subscribes to its order's floating-profit stream
 * and keeps the Disposable in the view tag, so a recycled view first disposes its previous
 * subscription. Click listeners are looked up when a click happens, so setting them after binding
 * still takes effect.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.miralio.android.pa.terminal.data.getTypeCaption
import com.miralio.android.pa.terminal.data.getTypeDrawable
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class OrderGroupAdapter : BaseExpandableListAdapter() {
    /**
     * Replaced only by setData. A size-1 inner list is rendered by the group row itself.
     */
    private var groups: List<List<RxOrder>> = emptyList()
    /**
     * Listeners are read through the getters when a click happens, not captured at bind time, so a
     * later set or clear applies to rows already on screen.
     */
    private var onItemCloseListener: ((item: RxOrder) -> Unit)? = null
    private var onGroupCloseListener: ((items: List<RxOrder>) -> Unit)? = null
    private var onOpenChartListener: ((item: RxOrder) -> Unit)? = null

    /**
     * Returns the order only for a single-order group; multi-order groups, and an empty one, give
     * null.
     */
    fun getOrderForGroup(groupPosition: Int): Order? {
        val rxOrders = getGroup(groupPosition) as List<RxOrder>
        return if (rxOrders.size == 1) {
            rxOrders.first().order
        } else {
            null
        }
    }

    /**
     * Meaningful only for multi-order groups, because single-order groups report no children.
     */
    fun getOrderForChild(groupPosition: Int, childPosition: Int) =
        (getChild(groupPosition, childPosition) as RxOrder).order

    fun getItemCloseListener() = onItemCloseListener
    fun getGroupCloseListener() = onGroupCloseListener
    fun getOpenChartListener() = onOpenChartListener

    override fun getGroupCount(): Int = groups.size
    /**
     * For example, groups [[a], [b, c]] report 0 children for group 0, and 2 for group 1, shown
     * below its summary row.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val orders = groups[groupPosition]
        if (orders.size == 1) {
            // единственные дочерние итемы хранит итем группы
            return 0
        }
        return orders.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return groups[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return groups[groupPosition][childPosition]
    }


    fun setItemSelectListener(function: ((RxOrder) -> Unit)?) {
    }

    /**
     * Child ids are derived from position, e.g. group 2, child 5 gives 205; hasStableIds returns
     * false, so ids carry no identity across data changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int) = (groupPosition * 100 + childPosition).toLong()
    override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Children reuse the same layout as group rows and get the shaded background that matches an
     * expanded group header.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.list_item_rxorder_big, parent, false)
        val order = getChild(groupPosition, childPosition) as RxOrder
        bindOrderView(view, order)
        view.setBackgroundResource(R.color.c_monochrome_30)
        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * The arrow is set first; bindOrderView then hides it for single-order groups, while
     * bindGroupView shows it. Highlighting applies only to an expanded multi-order group, and the
     * else branch resets colours left on a recycled view.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.list_item_rxorder_big, parent, false)
        val orders = getGroup(groupPosition) as List<RxOrder>
        view.findViewById<ImageView>(R.id.expandView)!!.setImageResource(if (isExpanded) R.drawable.tl_ic_up else R.drawable.tl_ic_down)
        if (isExpanded && orders.size > 1) {
            view.setBackgroundResource(R.color.c_monochrome_30)
            view.findViewById<TextView>(R.id.symbolView)!!.setTextColor(ContextCompat.getColor(view.context, R.color.c_corporate))
        } else {
            view.background = null
            view.findViewById<TextView>(R.id.symbolView)!!.setTextColor(ContextCompat.getColor(view.context, R.color.white))
        }
        if (orders.size == 1) {
            bindOrderView(view, orders.first())
        } else {
            bindGroupView(view, orders)
        }
        return view
    }

    /**
     * Copies only the outer list; the inner order lists stay shared with the caller.
     */
    fun setData(data: List<List<RxOrder>>) {
        groups = ArrayList(data)
        notifyDataSetChanged()
    }

    fun setItemCloseListener(listener: ((item: RxOrder) -> Unit)?) {
        onItemCloseListener = listener
    }

    fun setGroupCloseListener(listener: ((items: List<RxOrder>) -> Unit)?) {
        onGroupCloseListener = listener
    }

    fun setOpenChartListener(listener: ((item: RxOrder) -> Unit)?) {
        onOpenChartListener = listener
    }

    /**
     * Disposing the tagged subscription first stops the previous order's profit updates from
     * writing into this reused view.
     */
    private fun bindOrderView(view: View, rxOrder: RxOrder) {
        (view.getTag() as? Disposable)?.dispose()
        view.run {
            findViewById<TextView>(R.id.orderCountView)!!.hide()
            findViewById<ImageView>(R.id.expandView)!!.invisible()
            findViewById<TextView>(R.id.closeAllView)!!.hide()
            findViewById<TextView>(R.id.symbolView)!!.text = InstrumentUtils.toSymbolFormat(rxOrder.order.symbol, context)
            findViewById<TextView>(R.id.volumeView)!!.text = toFixedTwoDecimals(rxOrder.order.volume)
            findViewById<TextView>(R.id.typeView)!!.text = rxOrder.order.getTypeCaption()
            findViewById<ImageView>(R.id.typeIconView)!!.setImageDrawable(rxOrder.order.getTypeDrawable(context))
            // doOnSubscribe stores the new Disposable in the tag before any value arrives, so the
            // next bind can dispose it.
            rxOrder.floating.doOnSubscribe(DisposableTagSetter(this)).subscribe(ProfitBinder(this))
            findViewById<FrameLayout>(R.id.closeView)!!.setOnClickListener {
                getItemCloseListener()?.invoke(rxOrder)
            }
            findViewById<FrameLayout>(R.id.openChartView)!!.setOnClickListener {
                getOpenChartListener()?.invoke(rxOrder)
            }
        }
    }

    /**
     * Close-all sends the whole group to the group listener, while the chart button opens only the
     * first order.
     */
    private fun bindGroupView(view: View, orders: List<RxOrder>) {
        (view.getTag() as? Disposable)?.dispose()
        view.findViewById<TextView>(R.id.orderCountView)!!.show()
        view.findViewById<TextView>(R.id.closeAllView)!!.show()

        view.findViewById<TextView>(R.id.closeAllView)!!.setText(R.string.order_list_view_label_close_all)
        view.findViewById<FrameLayout>(R.id.closeView)!!.setOnClickListener {
            getGroupCloseListener()?.invoke(orders)
        }
        view.findViewById<FrameLayout>(R.id.openChartView)!!.setOnClickListener {
            getOpenChartListener()?.invoke(orders.first())
        }

        view.findViewById<ImageView>(R.id.expandView)!!.show()
        view.findViewById<TextView>(R.id.orderCountView)!!.text = view.context.getString(R.string.order_list_view_label_orders_count, orders.size)
        var volume = 0.0
        // Volumes are summed before formatting, e.g. 0.5 and 1.25 give 1.75.
        orders.map { it.order }.forEach { volume += it.volume }
        view.findViewById<TextView>(R.id.volumeView)!!.text = toFixedTwoDecimals(volume)
        // Type text and icon are cleared because a recycled view may still show a single order's
        // values.
        view.findViewById<TextView>(R.id.typeView)!!.text = ""
        view.findViewById<ImageView>(R.id.typeIconView)!!.setImageDrawable(null)
        view.findViewById<TextView>(R.id.symbolView)!!.text = InstrumentUtils.toSymbolFormat(orders.first().order.symbol, view.context)
        // combineLatest emits nothing until every order's floating stream has produced a value;
        // after that, each update from any order re-sums all the latest values.
        orders.map { it.floating }.let {
            Observable
                .combineLatest(it, ProfitSumFunction)
                .doOnSubscribe(GroupDisposableTagSetter(view))
                .subscribe(GroupProfitBinder(view))
        }
    }

    /**
     * The progress bar stays visible until the first profit value arrives; after that, each value
     * replaces the text.
     */
    private class ProfitBinder(private val view: View) : Consumer<Double> {
        override fun accept(t: Double) {
            view.findViewById<TextView>(R.id.profitView)!!.text = DisplayFormats.formatProfit(t, view.context)
            view.findViewById<ProgressBar>(R.id.progressProfitView)!!.visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.profitView)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Keeps the subscription in the view tag so the next bind of this view can dispose it.
     */
    private class DisposableTagSetter(private val view: View) : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            view.tag = t
        }
    }

    /**
     * Sums the latest value from each stream; for example, 10.0 and -2.5 give 7.5. Each element is
     * cast to Double.
     */
    private object ProfitSumFunction : Function<Array<Any>, Double> {
        override fun apply(values: Array<Any>): Double {
            var sum = 0.0
            values.forEach { sum += it as Double }
            return sum
        }
    }

    /**
     * Same display logic as ProfitBinder, used for group rows.
     */
    private class GroupProfitBinder(private val view: View) : Consumer<Double> {
        override fun accept(t: Double) {
            view.findViewById<TextView>(R.id.profitView)!!.text = DisplayFormats.formatProfit(t, view.context)
            view.findViewById<ProgressBar>(R.id.progressProfitView)!!.visibility = View.INVISIBLE
            view.findViewById<TextView>(R.id.profitView)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Same tag handling as DisposableTagSetter, used for group subscriptions.
     */
    private class GroupDisposableTagSetter(private val view: View) : Consumer<Disposable> {
        override fun accept(t: Disposable?) {
            view.tag = t
        }
    }
}
