/*
 * Shows the live orders for one instrument in two summary panels, one for opened positions and one
 * for pending orders. It also shows a shared order list, the candle readout under the chart
 * crosshair and short-lived result messages. The presenter pushes data through showChartData. That
 * stores the lists and the confirm actions, then calls refreshPanels, which works out the current
 * OrderViewState again and rebinds the click handlers. Every state change goes through applyState,
 * which animates the panel widths, swaps the list adapter, passes the selection to the presenter
 * and writes the ViewState to viewStateContext. Floating profit is streamed with Rx and held in
 * profitDisposable until the panel content changes or the view is destroyed.
 */
package com.miralio.android.pa.terminal.order.live

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.miralio.android.pa.terminal.data.getTypeCaption
import com.miralio.android.pa.terminal.data.getTypeDrawable
import com.miralio.android.pa.terminal.data.exception.getLocalizedMessage
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.order.edit.EditOrderActivity
import com.miralio.trader.watch.R

import java.math.BigDecimal
import java.text.DateFormat
import java.util.Date

import javax.inject.Inject

import kotlin.math.abs

import org.apache.commons.math3.util.Precision

import unnamed.AccountModel
import unnamed.BaseFragment2
import unnamed.ChartType
import unnamed.ChartView
import unnamed.ConfirmDialogs
import androidx.core.content.ContextCompat
import unnamed.DimensionUtils
import unnamed.DisplayFormats
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.FragmentUtils
import unnamed.HighlightController
import unnamed.InstrumentPanelPresenter
import unnamed.InstrumentUtils
import unnamed.Navigator
import unnamed.OrderListAdapter2
import unnamed.PendingOrdersAdapter
import unnamed.RxOrder
import unnamed.ViewState
import unnamed.ViewStateContext
import unnamed.value
import unnamed.ViewUtils
import io.reactivex.disposables.Disposable
import unnamed.dpToPx
import io.reactivex.Observable
import unnamed.screenWidth

/**
 * Bound to the presenter as its ChartView from onViewCreated to onDestroyView. Most methods call
 * requireView, so they must only run while the view exists.
 */
class LiveOrderFragment : BaseFragment2(), ChartView {

    /**
     * Receives this fragment in onViewCreated and is destroyed in onDestroyView. It is told about
     * every selection change and every confirmed close or delete.
     */
    @Inject
    lateinit var presenter: InstrumentPanelPresenter

    /**
     * Supplies the currency for the profit label and for the money amounts in the close and
     * commission messages.
     */
    @Inject
    lateinit var accountModel: AccountModel

    /**
     * Set to ORDERS, PENDING or null on every state change that applyState actually makes.
     */
    @Inject
    lateinit var viewStateContext: ViewStateContext

    /**
     * The panels and the close button are registered as highlight targets 500 ms after they are
     * shown.
     */
    @Inject
    lateinit var highlightHelper: HighlightController

    @Inject
    lateinit var navigator: Navigator

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment. It only times hideMessageTask.
     */
    private val handler = Handler()

    /**
     * Gets its items in refreshPanels, but is attached to listView only in the OpenedList state.
     */
    private val openedAdapter = OrderListAdapter2()

    /**
     * Filled in refreshPanels and attached to listView only in the PendingList state.
     */
    private val pendingAdapter = PendingOrdersAdapter()

    /**
     * Width a panel is animated to when the other panel expands. It is also part of the gap
     * subtracted in computeOpenedWidth. It is lazy because it needs a context, so it must first be
     * read after attach.
     */
    private val collapsedPanelWidth: Int by lazy { DimensionUtils.dpToPx(32.0f, context) }

    /**
     * listViewPanel is shifted right by this amount when the pending panel is expanded and opened
     * orders exist.
     */
    private val panelOffset: Int by lazy { DimensionUtils.dpToPx(40.0f, context) }

    /**
     * Background of the message after onOrderOpened, and after onOrderClosed for types other than
     * BUY and SELL.
     */
    private val successColor: Int by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.c_alert_success
        )
    }

    /**
     * Background of the buy and sell messages in onOrderClosed.
     */
    private val infoColor: Int by lazy { ContextCompat.getColor(requireContext(), R.color.c_alert_info) }

    /**
     * Short time and date in the default locale, used only for the crosshair candle readout.
     */
    private val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    private val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)

    /**
     * Set by showChartData. refreshPanels checks isInitialized before reading it.
     */
    private lateinit var instrument: Instrument

    /**
     * Stays null until the first showChartData call, and refreshPanels returns early while it is
     * null. The !! reads later in refreshPanels and in its click listeners rely on that guard.
     */
    private var openedOrders: List<RxOrder>? = null

    private var pendingOrders: List<Order>? = null

    /**
     * Set by onPriceLevel. A null value means nothing is selected on the chart, and refreshPanels
     * then leaves the Selected states.
     */
    private var selectedOrder: RxOrder? = null

    /**
     * Subscription of the profit stream currently shown. It is assigned in doOnSubscribe and
     * disposed before each new details or summary display and in onDestroyView.
     */
    private var profitDisposable: Disposable? = null

    /**
     * Starts as EmptyState. applyState compares against it by equality, so a new state holding
     * equal lists causes no redraw.
     */
    private var state: OrderViewState = OrderViewState.EmptyState

    /**
     * A no-op until data arrives. showChartData then replaces it with a confirm dialog that closes
     * the pending list captured in that call. showPendingOrders binds it to deleteAllView.
     */
    private var closeAllAction: () -> Unit = {}

    /**
     * A no-op until data arrives. showChartData then replaces it with a confirm dialog that closes
     * the orders behind the captured opened list. showOpenedOrders binds it to closeAllView.
     */
    private var deleteAllAction: () -> Unit = {}

    /**
     * Plain toString until showChartData rebuilds it with the instrument's number of digits.
     */
    private var priceFormatter: (Float) -> String = { it.toString() }

    /**
     * Fades messageView out over 1 s and then hides it. showMessage posts it 5 s after showing the
     * message. onDestroyView removes it, because requireView throws once the view is gone.
     */
    private val hideMessageTask = Runnable {
        val messageView = requireView().findViewById<LinearLayout>(R.id.messageView)
        messageView
            .animate()
            .alpha(0f)
            .setDuration(1000)
            .withEndAction { ViewUtils.hide(messageView) }
            .start()
    }

    /**
     * Takes the presenter's snapshot. It rebuilds the formatter and both bulk actions around these
     * exact lists, updates the two count badges, then calls refreshPanels so the current state
     * picks up the new lists.
     */
    override fun showChartData(instrument: Instrument, opened: List<RxOrder>, pending: List<Order>) {
        lifecycleTracer.debug("setViewState")
        this.instrument = instrument
        this.openedOrders = opened
        this.pendingOrders = pending
        // String.format uses the default locale. For example, digits 3 gives "%.3f", which turns
        // 12.3456f into "12.346", or "12,346" where the locale uses a decimal comma.
        priceFormatter = { price -> String.format("%.${instrument.digits}f", price) }
        // Does nothing when the fragment is detached, because context is then null.
        closeAllAction = {
            context?.let { activity ->
                ConfirmDialogs.showDeleteAllConfirmation(activity, instrument.symbol) {
                    presenter.closeOrders(pending)
                }
            }
        }
        deleteAllAction = {
            context?.let { activity ->
                ConfirmDialogs.showCloseAllConfirmation(activity, instrument.symbol) {
                    // Maps each RxOrder to its Order, so the presenter closes the plain orders.
                    presenter.closeOrders(opened.map { it.order })
                }
            }
        }
        // Badge counts, shown when the other panel is expanded.
        requireView().findViewById<TextView>(R.id.orderCountView2).text = opened.size.toString()
        requireView().findViewById<TextView>(R.id.pendingCountView2).text = pending.size.toString()
        refreshPanels()
    }

    /**
     * Logs the error and shows its localized message as a long toast. requireContext throws if the
     * fragment is not attached.
     */
    override fun showError(t: Throwable) {
        lifecycleTracer.error(t)
        Toast.makeText(context, t.getLocalizedMessage(requireContext()), Toast.LENGTH_LONG).show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_live_order, container, false)
    }

    /**
     * The presenter, the message timer and the profit stream are all stopped before super. All of
     * them call back into requireView, which would fail after the view is destroyed.
     */
    override fun onDestroyView() {
        presenter.destroy()
        handler.removeCallbacks(hideMessageTask)
        profitDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Adds the list divider, puts the account currency into the profit label and hides both panels
     * until data arrives. It then attaches the presenter and reports the panels' visibility, which
     * is false at this point, to the host activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.listView).addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply { setDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.live_order_divider
                )!!
            ) }
        )
        requireView().findViewById<TextView>(R.id.profitLabelView).text =
                getString(R.string.live_order_view_label_profit, accountModel.currency)
        ViewUtils.hide(requireView().findViewById(R.id.openedSummaryView))
        ViewUtils.hide(requireView().findViewById(R.id.pendingSummaryView))
        // Attached only after the views are set up, because the presenter's callbacks read these
        // views through requireView.
        presenter.attachView(this)
        updateSummaryState()
    }

    /**
     * Resets to EmptyState. The state field starts as EmptyState, so this call is skipped until
     * some other state has been applied.
     */
    override fun onChartReady() {
        lifecycleTracer.debug("clearViewState")
        applyState(OrderViewState.EmptyState)
    }

    /**
     * A null crossHair hides both readouts. A LINE chart shows only the close price, and any other
     * chart type shows open, high, low and close. The date and time rows are visible only in
     * landscape.
     */
    override fun showCrossHair(crossHair: ChartView.CrossHairData?) {
        ViewUtils.setVisible(requireView().findViewById<ConstraintLayout>(R.id.layoutCandleView), crossHair != null && crossHair.chartType != ChartType.LINE)
        ViewUtils.setVisible(requireView().findViewById<LinearLayout>(R.id.layoutCandleLineView), crossHair != null && crossHair.chartType == ChartType.LINE)
        ViewUtils.setVisible(requireView().findViewById<LinearLayout>(R.id.candleDateTimeView), FragmentUtils.isLandscapeOrientation(this))
        ViewUtils.setVisible(requireView().findViewById<LinearLayout>(R.id.candleLineDateTimeView), FragmentUtils.isLandscapeOrientation(this))
        if (crossHair != null) {
            requireView().findViewById<TextView>(R.id.candleHighView).text = priceFormatter(crossHair.candle.high)
            requireView().findViewById<TextView>(R.id.candleLowView).text = priceFormatter(crossHair.candle.low)
            requireView().findViewById<TextView>(R.id.candleOpenView).text = priceFormatter(crossHair.candle.open)
            requireView().findViewById<TextView>(R.id.candleCloseView).text = priceFormatter(crossHair.candle.close)
            requireView().findViewById<TextView>(R.id.candleLineCloseLabelView).text =
                    priceFormatter(crossHair.candle.close)
            val date = Date(crossHair.candle.time)
            requireView().findViewById<TextView>(R.id.candleTimeView).text = timeFormat.format(date)
            requireView().findViewById<TextView>(R.id.candleDateView).text = dateFormat.format(date)
            requireView().findViewById<TextView>(R.id.candleLineTimeView).text = timeFormat.format(date)
            requireView().findViewById<TextView>(R.id.candleLineDateView).text = dateFormat.format(date)
            // The change is the candle close minus the current bid, and the percent is relative to
            // the close. For example, close 1.2000 and bid 1.1950 give delta 0.0050 and percent
            // 0.4167, shown as "0.0050 (0.42%)" at 4 digits. A zero or positive delta is shown in
            // the success color and a negative one in white.
            val delta = crossHair.candle.close - crossHair.quote.bid.toFloat()
            val percent = delta / crossHair.candle.close * 100
            val label = priceFormatter(delta) + " (" + String.format("%.2f", percent) + "%)"
            if (delta >= 0) {
                requireView().findViewById<TextView>(R.id.candleChangeView).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.c_success)
                )
                requireView().findViewById<TextView>(R.id.candleLineChangeView).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.c_success)
                )
            } else {
                requireView().findViewById<TextView>(R.id.candleChangeView).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
                requireView().findViewById<TextView>(R.id.candleLineChangeView).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
            }
            requireView().findViewById<TextView>(R.id.candleChangeView).text = label
            requireView().findViewById<TextView>(R.id.candleLineChangeView).text = label
        }
    }

    /**
     * Every state change goes through here. An equal state is skipped, and data class equality
     * compares the whole lists. Each branch expands one panel and sets that panel's arrow: down
     * for the summary, up for the list, left for a selected order. It also shows or hides
     * listView, passes the selection to the presenter and publishes the matching ViewState.
     */
    private fun applyState(state: OrderViewState) {
        if (this.state == state) {
            lifecycleTracer.debug("skip")
            return
        }
        this.state = state

        // The root click listener is cleared here. Only OpenedList and PendingList install it
        // again, so only in those states does a background tap collapse the list.
        view?.setOnClickListener(null)
        view?.isClickable = false

        // Summary only. The totals are rebuilt, the list is hidden and the presenter's selection
        // is cleared.
        if (state is OrderViewState.Opened) {
            showOpenedOrders(state.orders)
            expandOpenedPanel()
            ViewUtils.setVisible(requireView().findViewById<RecyclerView>(R.id.listView), false)
            presenter.selectOrder(null)
            requireView().findViewById<ImageView>(R.id.openedArrowView)
                    .setImageResource(R.drawable.ic_arrow_down)
            viewStateContext.value = ViewState.ORDERS
        } else if (state is OrderViewState.Pending) {
            showPendingOrders(state.orders)
            expandPendingPanel()
            ViewUtils.setVisible(requireView().findViewById<RecyclerView>(R.id.listView), false)
            presenter.selectOrder(null)
            requireView().findViewById<ImageView>(R.id.pendingArrowView)
                    .setImageResource(R.drawable.ic_arrow_down)
            viewStateContext.value = ViewState.PENDING
        } else if (state is OrderViewState.OpenedList) {
            expandOpenedPanel()
            showOpenedOrders(state.orders)
            requireView().findViewById<ImageView>(R.id.openedArrowView)
                    .setImageResource(R.drawable.ic_arrow_up)
            requireView().findViewById<RecyclerView>(R.id.listView).adapter = openedAdapter
            ViewUtils.setVisible(requireView().findViewById<RecyclerView>(R.id.listView), true)
            presenter.selectOrder(null)
            // The lambda captures this state's orders, so a background tap returns to Opened with
            // that same list.
            view?.setOnClickListener { applyState(OrderViewState.Opened(state.orders))}
            viewStateContext.value = ViewState.ORDERS
        } else if (state is OrderViewState.PendingList) {
            expandPendingPanel()
            showPendingOrders(state.orders)
            requireView().findViewById<ImageView>(R.id.pendingArrowView)
                    .setImageResource(R.drawable.ic_arrow_up)
            requireView().findViewById<RecyclerView>(R.id.listView).adapter = pendingAdapter
            ViewUtils.setVisible(requireView().findViewById<RecyclerView>(R.id.listView), true)
            presenter.selectOrder(null)
            view?.setOnClickListener { applyState(OrderViewState.Pending(state.orders)) }
            viewStateContext.value = ViewState.PENDING
        } else if (state is OrderViewState.OpenedSelected) {
            expandOpenedPanel()
            requireView().findViewById<ImageView>(R.id.openedArrowView)
                    .setImageResource(R.drawable.ic_arrow_left)
            showOpenOrderDetails(state.order)
            presenter.selectOrder(state.order.order)
            ViewUtils.setVisible(requireView().findViewById<RecyclerView>(R.id.listView), false)
            viewStateContext.value = ViewState.ORDERS
        } else if (state is OrderViewState.PendingSelected) {
            expandPendingPanel()
            requireView().findViewById<ImageView>(R.id.pendingArrowView)
                    .setImageResource(R.drawable.ic_arrow_left)
            showPendingOrderDetails(state.order)
            presenter.selectOrder(state.order)
            ViewUtils.setVisible(requireView().findViewById<RecyclerView>(R.id.listView), false)
            viewStateContext.value = ViewState.PENDING
        } else if (state is OrderViewState.EmptyState) {
            openedAdapter.setItems(emptyList())
            pendingAdapter.updateOrders(emptyList())
            ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.openedSummaryView))
            ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.pendingSummaryView))
            ViewUtils.setVisible(requireView().findViewById<RecyclerView>(R.id.listView), false)
            viewStateContext.value = null
        }

        // Runs after every branch, including EmptyState, so the host activity also learns when
        // both panels are hidden.
        updateSummaryState()
    }

    /**
     * Disposes the previous profit stream and fills the opened panel with this single order. The
     * close button closes just this order. The profit view then follows this order's floating
     * value.
     */
    private fun showOpenOrderDetails(order: RxOrder) {
        profitDisposable?.dispose()
        requireView().findViewById<TextView>(R.id.orderCountTitleView).setText(R.string.live_order_view_label_order)
        requireView().findViewById<TextView>(R.id.orderCountView).text =
                order.order.resolveType().name.toLowerCase().capitalize()
        requireView().findViewById<ImageView>(R.id.orderTypeIconView).setImageDrawable(order.order.getTypeDrawable(requireContext()))
        ViewUtils.show(requireView().findViewById<ImageView>(R.id.orderTypeIconView))
        requireView().findViewById<TextView>(R.id.volumeView).text =
                DisplayFormats.toFixedTwoDecimals(order.order.volume)
        requireView().findViewById<TextView>(R.id.closeView).setText(R.string.live_order_view_button_close)
        requireView().findViewById<LinearLayout>(R.id.closeAllView).setOnClickListener { closeOrder(order.order) }
        // The view is looked up again after the delay. If the view is destroyed in the meantime,
        // registration is skipped.
        requireView().findViewById<LinearLayout>(R.id.closeAllView).postDelayed({
            view?.findViewById<LinearLayout>(R.id.closeAllView)?.let {
                highlightHelper.registerTarget(it, HighlightController.HighlightTarget.CloseOrderButton)
            }
        }, 500)
        ViewUtils.show(requireView().findViewById<ProgressBar>(R.id.profitProgressView))
        // The progress bar stays visible until the first value arrives. Each floating value is
        // rounded toward zero to two decimals before it is shown in color.
        order
            .floating
            .map { roundProfit(it) }
            .doOnNext { ViewUtils.hide(requireView().findViewById<ProgressBar>(R.id.profitProgressView)) }
            .doOnSubscribe { disposable -> profitDisposable = disposable }
            .subscribe { profit ->
                requireView().findViewById<TextView>(R.id.profitView).text =
                        DisplayFormats.toColoredProfitText(profit, requireContext())
            }
    }

    /**
     * Fades the message in over 1 s. Removing the pending hide before posting restarts the 5 s
     * timer, so a message stays up for 5 s after the latest call.
     */
    private fun showMessage() {
        ViewUtils.setVisible(requireView().findViewById<ProgressBar>(R.id.messageProgressView), false)
        requireView().findViewById<LinearLayout>(R.id.messageView).alpha = 0f
        ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.messageView))
        requireView().findViewById<LinearLayout>(R.id.messageView)
            .animate()
            .alpha(1f)
            .setDuration(1000)
            .start()
        handler.removeCallbacks(hideMessageTask)
        handler.postDelayed(hideMessageTask, 5000)
    }

    /**
     * Disposes the previous stream and fills the opened panel with totals: the order count, the
     * summed volume and a close button. The button reads close all when there is more than one
     * order and triggers deleteAllAction.
     */
    private fun showOpenedOrders(orders: List<RxOrder>) {
        profitDisposable?.dispose()
        ViewUtils.hide(requireView().findViewById<ImageView>(R.id.orderTypeIconView))
        requireView().findViewById<TextView>(R.id.orderCountTitleView).setText(R.string.live_order_view_label_orders)
        requireView().findViewById<TextView>(R.id.orderCountView).text = orders.size.toString()
        requireView().findViewById<TextView>(R.id.volumeView).text = DisplayFormats.toFixedTwoDecimals(orders.sumByDouble { it.order.volume })
        requireView().findViewById<TextView>(R.id.closeView).setText(if (orders.size > 1) R.string.live_order_view_button_close_all else R.string.live_order_view_button_close)
        requireView().findViewById<LinearLayout>(R.id.closeAllView).setOnClickListener { deleteAllAction() }
        // combineLatest emits only after every order's stream has emitted once, and it emits
        // nothing for an empty list. Until then the progress bar stays. For example, values 12.345
        // and -2.0 sum to 10.345, which is shown as 10.34.
        ViewUtils.show(requireView().findViewById<ProgressBar>(R.id.profitProgressView))
        // Total floating profit of all opened orders
        Observable
            .combineLatest(orders.map(RxOrder::floating)) { profits -> profits.sumByDouble { it as Double } }
            .map { roundProfit(it) }
            .doOnNext { ViewUtils.hide(requireView().findViewById<ProgressBar>(R.id.profitProgressView)) }
            .doOnSubscribe { disposable -> profitDisposable = disposable }
            .subscribe { profit ->
                requireView().findViewById<TextView>(R.id.profitView).text =
                        DisplayFormats.toColoredProfitText(profit, requireContext())
            }
    }

    /**
     * Pending orders have no profit stream. The type icon that showPendingOrderDetails may have
     * shown is hidden again, and the delete button triggers closeAllAction for the whole list.
     */
    private fun showPendingOrders(orders: List<Order>) {
        ViewUtils.hide(requireView().findViewById(R.id.pendingTypeIconView))
        requireView().findViewById<TextView>(R.id.pendingOrderCountTitleView).setText(R.string.live_order_view_label_pending_orders)
        requireView().findViewById<TextView>(R.id.pendingOrderCountView).text = orders.size.toString()
        requireView().findViewById<TextView>(R.id.pendingVolumeView).text = DisplayFormats.toFixedTwoDecimals(orders.sumByDouble { it.volume })
        requireView().findViewById<TextView>(R.id.deleteView).setText(R.string.live_order_view_button_delete_all)
        requireView().findViewById<LinearLayout>(R.id.deleteAllView).setOnClickListener { closeAllAction() }
    }

    /**
     * Does nothing until the instrument and both lists have arrived. It sets each panel's
     * visibility from its list, refills both adapters and rebinds their handlers. It then rebuilds
     * the current state with the fresh lists, and finally rebinds the summary and arrow taps.
     */
    private fun refreshPanels() {
        if (openedOrders == null || pendingOrders == null || !::instrument.isInitialized) {
            return
        }

        ViewUtils.setVisible(requireView().findViewById<LinearLayout>(R.id.openedSummaryView), openedOrders!!.isNotEmpty())
        ViewUtils.setVisible(requireView().findViewById<LinearLayout>(R.id.pendingSummaryView), pendingOrders!!.isNotEmpty())

        if (openedOrders!!.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.openedSummaryView).postDelayed({
                view?.findViewById<LinearLayout>(R.id.openedSummaryView)?.let {
                    highlightHelper.registerTarget(it, HighlightController.HighlightTarget.OrdersPanel)
                }
            }, 500)
        }

        // Tapping a row selects that order, and the row's close button goes through the confirm
        // dialog in closeOrder.
        openedAdapter.setItems(openedOrders!!)
        openedAdapter.itemClickHandler = { orderView -> applyState(OrderViewState.OpenedSelected(orderView)) }
        openedAdapter.closeHandler = { orderView -> closeOrder(orderView.order) }

        pendingAdapter.updateOrders(pendingOrders!!)
        pendingAdapter.onItemClick = { order -> applyState(OrderViewState.PendingSelected(order)) }
        pendingAdapter.onCloseClick = { order -> closeOrder(order) }
        pendingAdapter.priceFormatter = { price -> String.format("%.${instrument.digits}f", price) }

        // Re-evaluate the current state against the new order lists
        when (state) {
            is OrderViewState.Opened ->
                when {
                    // If the expanded list has emptied, control falls to the other panel or to
                    // EmptyState. For example, with 0 opened and 2 pending orders, Opened becomes
                    // Pending.
                    openedOrders!!.isEmpty() ->
                        if (pendingOrders!!.isNotEmpty()) {
                            applyState(OrderViewState.Pending(pendingOrders!!))
                        } else {
                            applyState(OrderViewState.EmptyState)
                        }
                    else -> applyState(OrderViewState.Opened(openedOrders!!))
                }
            is OrderViewState.Pending ->
                when {
                    pendingOrders!!.isEmpty() ->
                        if (openedOrders!!.isNotEmpty()) {
                            applyState(OrderViewState.Opened(openedOrders!!))
                        } else {
                            applyState(OrderViewState.EmptyState)
                        }
                    else -> applyState(OrderViewState.Pending(pendingOrders!!))
                }
            is OrderViewState.OpenedList ->
                when {
                    openedOrders!!.isEmpty() ->
                        if (pendingOrders!!.isNotEmpty()) {
                            applyState(OrderViewState.Pending(pendingOrders!!))
                        } else {
                            applyState(OrderViewState.EmptyState)
                        }
                    else -> applyState(OrderViewState.OpenedList(openedOrders!!))
                }
            is OrderViewState.PendingList ->
                when {
                    pendingOrders!!.isEmpty() ->
                        if (openedOrders!!.isNotEmpty()) {
                            applyState(OrderViewState.Opened(openedOrders!!))
                        } else {
                            applyState(OrderViewState.EmptyState)
                        }
                    else -> applyState(OrderViewState.PendingList(pendingOrders!!))
                }
            is OrderViewState.EmptyState ->
                when {
                    // With both lists empty, EmptyState is kept, since this branch has no else.
                    openedOrders!!.isNotEmpty() -> applyState(OrderViewState.Opened(openedOrders!!))
                    pendingOrders!!.isNotEmpty() -> applyState(OrderViewState.Pending(pendingOrders!!))
                }
            is OrderViewState.OpenedSelected ->
                when (selectedOrder) {
                    // A selected state is kept while the chart still reports a selection, even if
                    // the lists changed. A null selection falls back to opened first, then
                    // pending, then empty.
                    null ->
                        when {
                            openedOrders!!.isNotEmpty() -> applyState(OrderViewState.Opened(openedOrders!!))
                            pendingOrders!!.isNotEmpty() -> applyState(OrderViewState.Pending(pendingOrders!!))
                            else -> applyState(OrderViewState.EmptyState)
                        }
                }
            is OrderViewState.PendingSelected ->
                when (selectedOrder) {
                    // Mirrors the OpenedSelected fallback, but tries pending first.
                    null ->
                        when {
                            pendingOrders!!.isNotEmpty() -> applyState(OrderViewState.Pending(pendingOrders!!))
                            openedOrders!!.isNotEmpty() -> applyState(OrderViewState.Opened(openedOrders!!))
                            else -> applyState(OrderViewState.EmptyState)
                        }
                }
        }

        // Tapping the opened panel opens its list from the summary, opens the editor for the
        // selected order, and from any other state, including the pending ones, expands the opened
        // summary. Lists are read at tap time, not at binding time.
        requireView().findViewById<LinearLayout>(R.id.openedSummaryView).setOnClickListener {
            when (state) {
                is OrderViewState.Opened -> applyState(OrderViewState.OpenedList(openedOrders!!))
                is OrderViewState.OpenedSelected -> {
                    selectedOrder?.let {
                        EditOrderActivity.start(requireActivity(), it.order)
                    }
                }
                else -> applyState(OrderViewState.Opened(openedOrders!!))
            }
        }

        // Same rules as the opened panel, applied to the pending side.
        requireView().findViewById<LinearLayout>(R.id.pendingSummaryView).setOnClickListener {
            when (state) {
                is OrderViewState.Pending -> applyState(OrderViewState.PendingList(pendingOrders!!))
                is OrderViewState.PendingSelected -> {
                    selectedOrder?.let {
                        EditOrderActivity.start(requireActivity(), it.order)
                    }
                }
                else -> applyState(OrderViewState.Pending(pendingOrders!!))
            }
        }

        // The arrow toggles: from the summary or the selected order it opens the list, and from
        // any other state it returns to the summary.
        requireView().findViewById<ImageView>(R.id.openedArrowView).setOnClickListener {
            when (state) {
                is OrderViewState.Opened,
                is OrderViewState.OpenedSelected -> applyState(OrderViewState.OpenedList(openedOrders!!))
                else -> applyState(OrderViewState.Opened(openedOrders!!))
            }
        }

        requireView().findViewById<ImageView>(R.id.pendingArrowView).setOnClickListener {
            when (state) {
                is OrderViewState.Pending,
                is OrderViewState.PendingSelected -> applyState(OrderViewState.PendingList(pendingOrders!!))
                else -> applyState(OrderViewState.Pending(pendingOrders!!))
            }
        }
    }

    /**
     * Regular orders get the close confirmation and all other orders get the delete confirmation.
     * Both then call closePosition2. Does nothing while detached.
     */
    private fun closeOrder(order: Order) {
        if (order.isRegular()) {
            context?.let { activity ->
                ConfirmDialogs.showCloseConfirmation(activity) {
                    presenter.closePosition2(order)
                }
            }
        } else {
            context?.let { activity ->
                ConfirmDialogs.showDeleteConfirmation(activity) {
                    presenter.closePosition2(order)
                }
            }
        }
    }

    /**
     * A profit above zero picks the profit template, and zero or a loss picks the loss template.
     * The amount is passed as an absolute value, so the sign comes only from the template. For
     * example, -12.5 is shown as 12.5 in the loss text.
     */
    private fun buildCloseMessage(order: Order): CharSequence {
        val resId = if (order.profit > 0) {
            R.string.live_order_view_label_new_close_profit
        } else {
            R.string.live_order_view_label_new_close_loss
        }
        val volumeText = DisplayFormats.toFixedTwoDecimals(order.volume)
        val symbolText = InstrumentUtils.toSymbolFormat(order.symbol, requireContext())
        val profitText = DisplayFormats.toMoneyFormatWithCurrency(abs(order.profit), accountModel.currency)
        // The resource string is read as HTML, so markup in the template is rendered.
        return Html.fromHtml(getString(resId, volumeText, symbolText, profitText))
    }

    /**
     * Volume is passed with toString, not with two decimals. A commission line is appended after a
     * <br> only when the commission is nonzero, and it is shown as an absolute amount.
     */
    private fun buildBuyMessage(order: Order): CharSequence {
        val positionText = getString(R.string.live_order_view_label_new_buy,
                order.volume.toString(),
                InstrumentUtils.toSymbolFormat(order.symbol, requireContext()),
                DisplayFormats.toPriceFormat(order.price))
        val commissionText = if (order.commission != 0.0) {
            getString(R.string.live_order_view_label_commission,
                    DisplayFormats.toMoneyFormatWithCurrency(abs(order.commission), accountModel.currency))
        } else null

        return Html.fromHtml(positionText + (if (commissionText != null) "<br>$commissionText" else ""))
    }

    /**
     * Same build as buildBuyMessage, using the sell template.
     */
    private fun buildSellMessage(order: Order): CharSequence {
        val positionText = getString(R.string.live_order_view_label_new_sell,
                order.volume.toString(),
                InstrumentUtils.toSymbolFormat(order.symbol, requireContext()),
                DisplayFormats.toPriceFormat(order.price))
        val commissionText = if (order.commission != 0.0) {
            getString(R.string.live_order_view_label_commission,
                    DisplayFormats.toMoneyFormatWithCurrency(abs(order.commission), accountModel.currency))
        } else null

        return Html.fromHtml(positionText + (if (commissionText != null) "<br>$commissionText" else ""))
    }

    private fun buildPlacedMessage(): CharSequence {
        return getString(R.string.live_order_view_label_order_placed)
    }

    /**
     * Only regular orders produce a message here: the close-result text on the success color.
     * Other orders show nothing.
     */
    override fun onOrderOpened(order: Order) {
        if (order.isRegular()) {
            requireView().findViewById<TextView>(R.id.messageTextView).text = buildCloseMessage(order)
            requireView().findViewById<LinearLayout>(R.id.messageView).setBackgroundColor(successColor)
            showMessage()
        }
    }

    /**
     * Picks the text by resolved type. BUY and SELL get their position text on the info color, and
     * any other type gets the placed text on the success color. The message is shown in every
     * case.
     */
    override fun onOrderClosed(order: Order) {
        lifecycleTracer.debug("showOpenOrder $order")
        when (order.resolveType()) {
            Order.Type.BUY -> {
                requireView().findViewById<TextView>(R.id.messageTextView).text = buildBuyMessage(order)
                requireView().findViewById<LinearLayout>(R.id.messageView).setBackgroundColor(infoColor)
            }
            Order.Type.SELL -> {
                requireView().findViewById<TextView>(R.id.messageTextView).text = buildSellMessage(order)
                requireView().findViewById<LinearLayout>(R.id.messageView).setBackgroundColor(infoColor)
            }
            else -> {
                requireView().findViewById<TextView>(R.id.messageTextView).text = buildPlacedMessage()
                requireView().findViewById<LinearLayout>(R.id.messageView).setBackgroundColor(successColor)
            }
        }

        showMessage()
    }

    /**
     * selectedOrder is stored first, because refreshPanels and the summary taps read it. Null
     * re-runs refreshPanels, which leaves the Selected states. A regular order opens
     * OpenedSelected, and any other order opens PendingSelected with the plain Order.
     */
    override fun onPriceLevel(order: RxOrder?) {
        selectedOrder = order
        when (order) {
            null -> refreshPanels()
            else -> when {
                order.order.isRegular() -> applyState(OrderViewState.OpenedSelected(order))
                else -> applyState(OrderViewState.PendingSelected(order.order))
            }
        }
    }

    // Rounds towards zero to two decimals
    private fun roundProfit(value: Double): Double {
        // ROUND_DOWN truncates toward zero: 3.456 becomes 3.45 and -3.456 becomes -3.45.
        return Precision.round(value, 2, BigDecimal.ROUND_DOWN)
    }

    /**
     * Landscape uses a fixed 400dp. Portrait uses the screen width minus 24dp. When both panels
     * are visible, the collapsed width plus 12dp is also taken off. For example, a 360dp screen at
     * density 2 gives 720 - 48 = 672 px, and with both panels visible 672 - (64 + 24) = 584 px.
     */
    private fun computeOpenedWidth(): Int {
        val width = when {
            FragmentUtils.isLandscapeOrientation(this) -> requireContext().dpToPx(400)
            else -> requireContext().screenWidth - requireContext().dpToPx(24)
        }
        val gap = when {
            requireView().findViewById<LinearLayout>(R.id.openedSummaryView).visibility == View.VISIBLE
                    && requireView().findViewById<LinearLayout>(R.id.pendingSummaryView).visibility == View.VISIBLE ->
                        collapsedPanelWidth + requireContext().dpToPx(12)
            else -> 0
        }
        return width - gap
    }

    /**
     * Widens the opened panel and shrinks the pending one to the collapsed width. The list panel
     * is not shifted. The badge and arrow are swapped so that only the expanded panel shows its
     * arrow.
     */
    private fun expandOpenedPanel() {
        lifecycleTracer.debug("openOpenedPanel")
        animateWidth(requireView().findViewById<LinearLayout>(R.id.openedSummaryView), computeOpenedWidth())
        animateWidth(requireView().findViewById<LinearLayout>(R.id.pendingSummaryView), collapsedPanelWidth)
        requireView().findViewById<FrameLayout>(R.id.listViewPanel).translationX = 0F
        ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.openedBadgeView))
        ViewUtils.show(requireView().findViewById<ImageView>(R.id.openedArrowView))
        ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.pendingBadgeView))
        ViewUtils.hide(requireView().findViewById<ImageView>(R.id.pendingArrowView))
    }

    /**
     * The opposite of expandOpenedPanel. The list panel is shifted by panelOffset only when opened
     * orders exist.
     */
    private fun expandPendingPanel() {
        lifecycleTracer.debug("openPendingPanel")
        animateWidth(requireView().findViewById<LinearLayout>(R.id.openedSummaryView), collapsedPanelWidth)
        animateWidth(requireView().findViewById<LinearLayout>(R.id.pendingSummaryView), computeOpenedWidth())
        requireView().findViewById<FrameLayout>(R.id.listViewPanel).translationX =
                if (openedOrders?.isNotEmpty() == true) panelOffset.toFloat() else 0f
        ViewUtils.show(requireView().findViewById<LinearLayout>(R.id.openedBadgeView))
        ViewUtils.hide(requireView().findViewById<ImageView>(R.id.openedArrowView))
        ViewUtils.hide(requireView().findViewById<LinearLayout>(R.id.pendingBadgeView))
        ViewUtils.show(requireView().findViewById<ImageView>(R.id.pendingArrowView))
    }

    /**
     * Animates from the current measured width to the target, writing layoutParams.width on each
     * frame with ValueAnimator's default duration. A view that was never laid out measures 0, so
     * its animation starts from 0.
     */
    private fun animateWidth(view: View, value: Int) {
        val animator = ValueAnimator.ofInt(view.measuredWidth, value)
        animator.addUpdateListener { animation ->
            val params = view.layoutParams
            params.width = animation.animatedValue as Int
            view.layoutParams = params
        }
        animator.start()
    }

    /**
     * Reports true to the host activity when either panel is visible. Nothing happens if the
     * activity does not implement SummaryVisibilityListener.
     */
    private fun updateSummaryState() {
        (requireActivity() as? SummaryVisibilityListener)?.onVisibilityChanged(
                requireView().findViewById<LinearLayout>(R.id.openedSummaryView).visibility == View.VISIBLE
                        || requireView().findViewById<LinearLayout>(R.id.pendingSummaryView).visibility == View.VISIBLE
        )
    }

    /**
     * Disposes whichever profit stream was running, then fills the pending panel with this one
     * order's type caption, icon and volume. The delete button acts on this order only.
     */
    private fun showPendingOrderDetails(order: Order) {
        profitDisposable?.dispose()
        requireView().findViewById<TextView>(R.id.pendingOrderCountTitleView).setText(R.string.live_order_view_label_pending_order)
        requireView().findViewById<TextView>(R.id.pendingOrderCountView).text = order.getTypeCaption()
        requireView().findViewById<ImageView>(R.id.pendingTypeIconView).setImageDrawable(order.getTypeDrawable(requireContext()))
        ViewUtils.show(requireView().findViewById<ImageView>(R.id.pendingTypeIconView))
        requireView().findViewById<TextView>(R.id.pendingVolumeView).text = DisplayFormats.toFixedTwoDecimals(order.volume)
        requireView().findViewById<LinearLayout>(R.id.deleteAllView).setOnClickListener { closeOrder(order) }
        requireView().findViewById<TextView>(R.id.deleteView).setText(R.string.live_order_view_button_delete)
    }

    /**
     * The panel states. The Opened and Pending states show the summary, the List states also show
     * the rows, and the Selected states show one order. The data classes give value equality,
     * which applyState uses to skip redundant redraws.
     */
    private sealed class OrderViewState {

        object EmptyState : OrderViewState()

        data class Opened(val orders: List<RxOrder>) : OrderViewState()

        data class OpenedList(val orders: List<RxOrder>) : OrderViewState()

        data class OpenedSelected(val order: RxOrder) : OrderViewState()

        data class Pending(val orders: List<Order>) : OrderViewState()

        data class PendingList(val orders: List<Order>) : OrderViewState()

        data class PendingSelected(val order: Order) : OrderViewState()
    }

    /**
     * Optional hook for the host activity. It receives true when at least one summary panel is
     * visible.
     */
    interface SummaryVisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }
}
