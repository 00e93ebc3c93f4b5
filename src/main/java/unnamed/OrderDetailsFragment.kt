/*
 * Shows one trading order and lets the user edit its take-profit and stop-loss. onOrderUpdate
 * fills the views from an Order and its Instrument, wires the TP/SL inputs, checkboxes and
 * keyboard, and then calls bindTpslBounds. bindTpslBounds combines the bounds pair from
 * onMarginUpdate with the latest TP and SL values to label the limits, color them and enable the
 * apply button. The three BehaviorSubjects are the shared state: combineLatest emits only after
 * each has a value, so the empty Optionals pushed in onViewCreated and onOrderUpdate and at least
 * one margin update are all needed. onViewCreated hides the editing panel and attaches the
 * presenter last, after every view is wired.
 */
package unnamed

import java.util.Optional
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.miralio.android.pa.terminal.data.exception.getLocalizedMessage
import com.miralio.android.pa.terminal.data.getTypeCaption
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.terminal.TerminalActivity
import com.miralio.trader.watch.R
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.fragment_order.*

class OrderDetailsFragment : BaseFragment2(), TradingCallbacks {

    @Inject
    lateinit var presenter: OrderDetailsPresenter

    @Inject
    lateinit var account: AccountModel

    @Inject
    lateinit var config: AppSettings

    @Inject
    lateinit var userConfig: AppSettings2

    @Inject
    lateinit var plKeyboard: Provider<TakeProfitKeyboard>

    // Starts with the generic price format; onOrderUpdate replaces it with one using the
    // instrument's digits, which the bound labels and onProfitUpdate then use.
    private var priceFormatter: (Double) -> String = { value -> DisplayFormats.toPriceFormat(value) }
    // Optional wraps the values because RxJava 2 rejects null items, so an empty Optional means no
    // value is set.
    private val stopLossSubject = BehaviorSubject.create<Optional<Double>>()
    private val takeProfitSubject = BehaviorSubject.create<Optional<Double>>()
    // first is the stop-loss bound and second the take-profit bound, filled from onMarginUpdate.
    private val boundsSubject = BehaviorSubject.create<Pair<Double, Double>>()

    // Lazy because requireContext throws before the fragment is attached; the color is resolved on
    // first use and then cached.
    private val dangerColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_danger)
    }

    private val mutedColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_monochrome_50)
    }

    private fun bindTpslBounds(order: Order) {
        // combineLatest waits until bounds, TP and SL have each emitted once, then reruns the
        // function on every later change; the function only updates views, so the subscriber is
        // empty.
        val subscription = Observable.combineLatest(
            boundsSubject,
            takeProfitSubject,
            stopLossSubject,
            Function3 { bounds, tpValue, slValue ->
                val slBound = bounds.first
                val tpBound = bounds.second
                stopLossView.defaultValue = slBound
                takeProfitView.defaultValue = tpBound
                // Buy example: bounds (1.2000, 1.2100), SL 1.1950 passes since 1.2000 > 1.1950, TP
                // 1.2050 fails since 1.2100 < 1.2050 is false, so apply is disabled and the TP
                // label turns red. Order types not listed here leave the views unchanged.
                when (order.resolveType()) {
                    Order.Type.BUY,
                    Order.Type.BuyLimit,
                    Order.Type.BuyStop ->
                        {
                            tpBoundsView.text = getString(R.string.order_view_label_close_order_bounds_min, priceFormatter(tpBound))
                            slBoundsView.text = getString(R.string.order_view_label_close_order_bounds_max, priceFormatter(slBound))
                            // An unset value gives null here and falls back to true, so an empty
                            // field never blocks apply.
                            val slAllowed = slValue.orNull?.let { slBound > it } ?: true
                            val tpAllowed = tpValue.orNull?.let { tpBound < it } ?: true
                            this.updateBoundsColors(slAllowed, tpAllowed)
                        }
                    // Sell orders flip the checks: SL must lie above its bound and TP below its
                    // bound.
                    Order.Type.SELL,
                    Order.Type.SellLimit,
                    Order.Type.SellStop -> {
                        tpBoundsView.text = getString(R.string.order_view_label_close_order_bounds_max, priceFormatter(tpBound))
                        slBoundsView.text = getString(R.string.order_view_label_close_order_bounds_min, priceFormatter(slBound))
                        val slAllowed = slValue.orNull?.let { slBound < it } ?: true
                        val tpAllowed = tpValue.orNull?.let { tpBound > it } ?: true
                        this.updateBoundsColors(slAllowed, tpAllowed)
                    }
                    else -> Unit
                }
            }
        ).subscribe { }
        subscription.attachToLifecycle(this, "sltp")
    }

    // Apply is enabled only when both checks pass; each label is colored by its own check.
    private fun updateBoundsColors(slAllowed: Boolean, tpAllowed: Boolean) {
        tpslApplyView.isEnabled = slAllowed && tpAllowed
        tpBoundsView.setTextColor(if (tpAllowed) mutedColor else dangerColor)
        slBoundsView.setTextColor(if (slAllowed) mutedColor else dangerColor)
    }

    override fun onOrderUpdate(instrument: Instrument, order: Order) {
        priceFormatter = { value -> DisplayFormats.formatWithDigits(value, instrument.digits) }

        // Local functions read the view when the keyboard opens, so the keyboard starts from the
        // current value, else from the bound set in bindTpslBounds, else 0.0.
        fun asPayload() = TakeProfitKeyboard.TakeProfitBundle(
            TakeProfitKeyboard.TpSlType.TP,
            userConfig.keyboardPlLayout,
            instrument,
            order.resolveType(),
            null,
            order.volume,
            takeProfitView.value ?: takeProfitView.defaultValue ?: 0.0
        )

        fun asSlPayload() = TakeProfitKeyboard.TakeProfitBundle(
            TakeProfitKeyboard.TpSlType.SL,
            userConfig.keyboardPlLayout,
            instrument,
            order.resolveType(),
            null,
            order.volume,
            stopLossView.value ?: stopLossView.defaultValue ?: 0.0
        )


        takeProfitView.setDecimalSize(instrument.digits)
        takeProfitView.setStepValue(instrument.getConvenientStep())
        takeProfitView.setOnClickListener {
            val payload = asPayload()
            // A fresh keyboard comes from the Provider on each click; a layout change is saved to
            // userConfig so the next payload opens in that mode.
            val keyboard = plKeyboard.get()
            keyboard.modeListener = { mode ->
                userConfig.setKeyboardPlLayout(mode)
            }
            keyboard.onValueChanged = { value -> takeProfitView.value = value }
            keyboard.show(trade = payload, anchor = takeProfitView)
        }
        // A non-null value ticks the checkbox; the check listener then sees a value already set
        // and leaves it alone, so there is no loop.
        takeProfitView.onValueChangeListener = { value ->
            value?.let {
                tpCheckBox?.isChecked = true
            }
            takeProfitSubject.onNext(Optional.ofNullable(value))
        }
        // Resets TP to empty on every order update so the combined stream has a TP value before
        // bindTpslBounds subscribes.
        takeProfitSubject.onNext(Optional.empty())

        stopLossView.setDecimalSize(instrument.digits)
        stopLossView.setStepValue(instrument.getConvenientStep())
        stopLossView.setOnClickListener {
            val payload = asSlPayload()
            val keyboard = plKeyboard.get()
            keyboard.modeListener = { mode ->
                userConfig.setKeyboardPlLayout(mode)
            }
            keyboard.onValueChanged = { value -> stopLossView.value = value }
            keyboard.show(trade = payload, anchor = stopLossView)
        }
        stopLossView.onValueChangeListener = { value ->
            value?.let {
                slCheckBox?.isChecked = true

            }
            stopLossSubject.onNext(Optional.ofNullable(value))


        }
        stopLossSubject.onNext(Optional.empty())

        // Unchecking clears the value; checking an empty field fills it with the bound as a
        // starting point.
        tpCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                takeProfitView.value = null
            } else if (takeProfitView.value == null) {
                takeProfitView.value = takeProfitView.defaultValue
            }
        }

        slCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                stopLossView.value = null
            } else if (stopLossView.value == null) {
                stopLossView.value = stopLossView.defaultValue
            }
        }

        // Checking the box also opens the keyboard for the value at once.
        tpCheckBox.setOnClickListener {
            if (tpCheckBox.isChecked) {
                takeProfitView.performClick()
            }
        }

        slCheckBox.setOnClickListener {
            if (slCheckBox.isChecked) {
                stopLossView.performClick()
            }
        }

        // Replaces the onViewCreated listener so the chart opens on this order's symbol.
        viewChartButton.setOnClickListener {
            TerminalActivity.start(requireActivity(), order.symbol)
        }

        symbolView.text = order.symbol.toSymbolFormat(requireContext())
        typeView.text = order.getTypeCaption()
        volumeView.text = getString(R.string.terminal_account_details_label_volume, DisplayFormats.toFixedTwoDecimals(order.volume))
        swapView.text = "${DisplayFormats.toMoneyFormat(order.swap)} ${account.currency}"
        // The commission row is hidden when it is zero and otherwise shows the amount without
        // sign.
        commissionDividerView.setVisible(order.commission != 0.0)
        commissionPanelView.setVisible(order.commission != 0.0)
        commissionView.text = "${DisplayFormats.toMoneyFormat(Math.abs(order.commission))} ${account.currency}"
        openPriceView.text = DisplayFormats.formatWithDigits(order.price, instrument.digits)
        // The order uses 0.0 for no TP or SL, which becomes null here; for example tp 0.0 leaves
        // the field empty.
        takeProfitView.value = if (order.tp == 0.0) null else order.tp
        stopLossView.value = if (order.sl == 0.0) null else order.sl
        dateView.text = DisplayFormats.formatMillisDateTime(order.openTime)
        idView.text = "#${order.ticket}"

        closeOrderButton.setOnClickListener {
            context?.let { context ->
                context.showCloseConfirmation { presenter.closeOrder() }
            }
        }

        // Drops the edits by restoring the order's own TP and SL and leaving editing mode.
        fun cancelTpslEditing(order: Order) {
            hideTpslEditing()

            takeProfitView.value = if (order.tp == 0.0) null else order.tp
            stopLossView.value = if (order.sl == 0.0) null else order.sl
        }

        // Going through toString avoids the binary expansion of the double: 1.23455 with 4 digits
        // becomes "1.23455", which rounds HALF_UP to 1.2346.
        fun Double.rounded(digits: Int): Double {
            return BigDecimal(toString()).setScale(digits, RoundingMode.HALF_UP).toDouble()
        }

        tpslEditView.setOnClickListener {
            showTpslEditing()
        }

        tpslCancelView.setOnClickListener {
            cancelTpslEditing(order)
        }

        // An empty field counts as 0.0, matching the order's encoding, and the order's values are
        // rounded to the instrument's digits before the comparison; otherwise only checked values
        // are sent, and an unchecked side is sent as null.
        tpslApplyView.setOnClickListener {
            // Values equal to the order's own ones are not sent again
            if ((takeProfitView.value ?: 0.0) == order.tp.rounded(instrument.digits) &&
                (stopLossView.value ?: 0.0) == order.sl.rounded(instrument.digits)
            ) {
                cancelTpslEditing(order)
            } else {
                val tp = if (tpCheckBox.isChecked) takeProfitView.value else null
                val sl = if (slCheckBox.isChecked) stopLossView.value else null
                presenter.modifyOrder(tp, sl)
            }
        }

        // Runs last, after both TP and SL subjects were given an empty value, so the combined
        // stream waits only for a bounds pair.
        this.bindTpslBounds(order)
    }

    // Checkbox states follow whether each field has a value; ticking a box whose field already has
    // a value does not change it.
    private fun showTpslEditing() {
        tpslPanelView.gone()
        tpslEditingPanelView.visible()
        slCheckBox.visible()
        tpCheckBox.visible()
        tpBoundsView.visible()
        slBoundsView.visible()
        takeProfitView.editable = true
        stopLossView.editable = true
        tpCheckBox.isChecked = takeProfitView.value != null
        slCheckBox.isChecked = stopLossView.value != null
    }

    // Checkboxes and bound labels become invisible rather than gone, so they keep their layout
    // space.
    private fun hideTpslEditing() {
        tpslPanelView.visible()
        tpslEditingPanelView.gone()
        slCheckBox.invisible()
        tpCheckBox.invisible()
        tpBoundsView.invisible()
        slBoundsView.invisible()
        takeProfitView.editable = false
        stopLossView.editable = false
    }

    // Uses the instrument's digits once an order update has replaced the formatter.
    override fun onProfitUpdate(price: Double) {
        currentPriceView.text = priceFormatter(price)
    }

    // The pair order matters: marginLevel becomes the SL bound and marginPercent the TP bound in
    // bindTpslBounds.
    override fun onMarginUpdate(marginLevel: Double, marginPercent: Double) {
        boundsSubject.onNext(marginLevel to marginPercent)
    }

    override fun onEquity(equity: Double) {
        profitView.text = DisplayFormats.toColoredProfitText(equity, requireContext(), account.currency)
    }

    // Cancelling first stops a pending hide from an earlier error from closing this message early;
    // the layout hides after a 1000 ms start delay, and the safe call skips the hide once the view
    // lookup returns null.
    override fun onError(throwable: Throwable) {
        errorLayout.animate().cancel()
        errorView.text = throwable.getLocalizedMessage(requireContext())
        errorLayout.setVisible(true)
        errorLayout.animate().setStartDelay(1000).withEndAction {
            errorLayout?.setVisible(false)
        }.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_order, container, false)
    }

    override fun onLoaded() {
    }

    override fun onFinish() {
    }

    // Destroys the presenter before the base class tears down the view.
    override fun onDestroyView() {
        presenter.destroy()
        errorLayout.clearAnimation()
        super.onDestroyView()
    }

    // TP and SL listeners and empty values are set here so the subjects are seeded before the
    // first order update; attachView comes last, once all views are wired.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.hideTpslEditing()
        takeProfitView.onValueChangeListener = { value ->
            value?.let {
                tpCheckBox?.isChecked = true
            }
            takeProfitSubject.onNext(Optional.ofNullable(value))
        }
        takeProfitSubject.onNext(Optional.empty())

        stopLossView.onValueChangeListener = { value ->
            value?.let {
                slCheckBox?.isChecked = true
            }
            stopLossSubject.onNext(Optional.ofNullable(value))


        }
        stopLossSubject.onNext(Optional.empty())


        tpCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                takeProfitView.value = null
            } else if (takeProfitView.value == null) {
                takeProfitView.value = takeProfitView.defaultValue
            }
        }
        slCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                stopLossView.value = null
            } else if (stopLossView.value == null) {
                stopLossView.value = stopLossView.defaultValue
            }
        }

        viewChartButton.setOnClickListener {
            TerminalActivity.start(requireActivity())
        }
        closeErrorButton.setOnClickListener {
            errorLayout.animate().cancel()
            errorLayout.setVisible(false)
        }
        presenter.attachView(this)
    }

    // Returns null when no stop-loss is set.
    fun getStopLossValue(): Double? {
        return stopLossView.value
    }

    // Returns null when no take-profit is set.
    fun getTakeProfitValue(): Double? {
        return takeProfitView.value
    }
}
