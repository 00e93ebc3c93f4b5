/*
 * Shows one pending order and lets the user change its opening price or its take profit and stop
 * loss. The presenter is attached in onViewCreated and calls back into the view methods;
 * showInstrument fills the views, wires the buttons and keyboards, and starts two combineLatest
 * streams. Values pushed from the presenter (current price bound, SL/TP bounds) and from the input
 * fields (as Optionals) go into BehaviorSubjects. The streams turn them into bound labels, label
 * colours and the enabled state of the two apply buttons. Each panel has a read-only mode and an
 * editing mode, switched by the edit, cancel and apply buttons.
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
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import kotlinx.android.synthetic.main.fragment_pending_order.*
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import javax.inject.Provider

class PendingOrderFragment : BaseFragment2(), PendingOrderView {

    @Inject
    lateinit var presenter: OrderDetailsPresenter2

    @Inject
    lateinit var account: AccountModel
    @Inject
    lateinit var config: AppSettings
    @Inject
    lateinit var userConfig: AppSettings2
    @Inject
    lateinit var plKeyboard: Provider<TakeProfitKeyboard>
    @Inject
    lateinit var openPriceKeyboard: Provider<PendingPriceKeyboard>

    /**
     * Before showInstrument this uses the generic price format; showInstrument replaces it with
     * one that uses the instrument's digit count, so labels drawn after that show the instrument's
     * precision.
     */
    private var priceFormatter = { value: Double -> value.toPriceFormat() }

    /**
     * Field values travel as Optional because RxJava 2 subjects reject null items; an empty
     * Optional stands for an empty field.
     */
    private val stopLossSubject = BehaviorSubject.create<Optional<Double>>()
    private val takeProfitSubject = BehaviorSubject.create<Optional<Double>>()
    /**
     * Holds the (stop loss bound, take profit bound) pair in that order, as pushed by showBounds;
     * observeSltpBounds destructures it the same way.
     */
    private val sltpSubject = BehaviorSubject.create<Pair<Double, Double>>()
    private val openingPriceSubject = BehaviorSubject.create<Optional<Double>>()
    /**
     * Holds the opening price bound from showPriceBound. Being a BehaviorSubject, it replays its
     * latest value when observeOpeningBounds subscribes later.
     */
    private val currentPriceSubject = BehaviorSubject.create<Double>()

    /**
     * Lazy because requireContext() only works once the fragment is attached; the colour is
     * resolved on first use.
     */
    private val errorColor by lazy { ContextCompat.getColor(requireContext(), R.color.c_danger) }
    private val neutralColor by lazy { ContextCompat.getColor(requireContext(), R.color.c_monochrome_50) }

    /**
     * Each of these three getters reads the field's current value and is null when the field is
     * empty.
     */
    private val openingPrice: Double?
        get() = openingPriceView.value

    private val stopLoss: Double?
        get() = stopLossView.value

    private val takeProfit: Double?
        get() = takeProfitView.value

    override fun showBounds(sl: Double, tp: Double) {
        sltpSubject.onNext(sl to tp)
    }

    /**
     * Switches the price panel to read-only mode and hides the bounds label.
     */
    private fun showPriceView() {
        pricePanelView.show()
        priceEditingPanelView.hide()
        openingPriceView.editable = false
        openingPriceBoundsView.invisible()
    }

    /**
     * Read-only mode also clears both values, so callers that need the order's stops back must set
     * them again afterwards, as resetTpsl does.
     */
    private fun showTpslView() {
        tpslPanelView.show()
        tpslEditingPanelView.hide()
        slCheckBox.invisible()
        tpCheckBox.invisible()
        tpBoundsView.invisible()
        slBoundsView.invisible()
        takeProfitView.editable = false
        stopLossView.editable = false
        takeProfitView.value = null
        stopLossView.value = null
    }

    /**
     * The order parameter is not used here; only the instrument's digits and step set up the
     * field.
     */
    private fun setupOpeningPrice(instrument: Instrument, order: Order) = with(openingPriceView) {
        setDecimalSize(instrument.digits)
        setStepValue(InstrumentUtils.getConvenientStep(instrument))
        setOnClickListener {
            val keyboard = openPriceKeyboard.get().apply {
                onValueChanged = { openingPriceView.value = it }
            }
            // The keyboard starts from the current value, else from the field's default, else from
            // 0.0.
            val priceBundle = PendingPriceKeyboard.PriceBundle(
                instrument = instrument,
                value = openingPriceView.value ?: openingPriceView.defaultValue ?: 0.0
            )

            keyboard.show(priceBundle, openingPriceView)
        }
        onValueChangeListener = { value ->
            openingPriceSubject.onNext(Optional.ofNullable(value))
        }
        // Seeds the subject with "empty" so the combineLatest in observeOpeningBounds can emit
        // before the user types anything.
        openingPriceSubject.onNext(Optional.empty())
    }

    private fun setupStopLoss(instrument: Instrument, order: Order) = with(stopLossView) {
        setDecimalSize(instrument.digits)
        setStepValue(InstrumentUtils.getConvenientStep(instrument))
        setOnClickListener {
            val keyboardBundle = TakeProfitKeyboard.TakeProfitBundle(
                keyboardType = TakeProfitKeyboard.TpSlType.SL,
                keyboardLayout = userConfig.keyboardPlLayout,
                instrument = instrument,
                type = order.resolveType(),
                openValue = order.price,
                volume = order.volume,
                value = value ?: defaultValue ?: 0.0
            )

            plKeyboard.get().apply {
                modeListener = { userConfig.setKeyboardPlLayout(it) }
                onValueChanged = { stopLossView.value = it; }
                show(keyboardBundle, stopLossView)
            }
        }
        // A value arriving from the keyboard ticks the checkbox. A null value leaves the checkbox
        // as it is, so clearing the field from the checkbox listener does not feed back into it.
        onValueChangeListener = { value ->
            if (value != null) {
                slCheckBox?.isChecked = true
            }
            stopLossSubject.onNext(Optional.ofNullable(value))
        }
        stopLossSubject.onNext(Optional.empty())
        // Unticking clears the stop loss. Ticking an empty field fills it with defaultValue, which
        // observeSltpBounds sets to the current stop loss bound.
        slCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                value = null
            } else if (value == null) {
                value = defaultValue
            }
        }
        // CompoundButton toggles before it calls the click listener, so this opens the stop loss
        // keyboard only when the tap has just ticked the box. performClick here resolves to
        // stopLossView, not to the checkbox.
        slCheckBox.setOnClickListener {
            if (slCheckBox.isChecked) {
                performClick()
            }
        }
    }

    /**
     * Mirrors setupStopLoss for the take profit field, its checkbox and the TP keyboard type.
     */
    private fun setupTakeProfit(instrument: Instrument, order: Order) = with(takeProfitView) {
        setDecimalSize(instrument.digits)
        setStepValue(InstrumentUtils.getConvenientStep(instrument))
        setOnClickListener {
            val keyboardBundle = TakeProfitKeyboard.TakeProfitBundle(
                keyboardType = TakeProfitKeyboard.TpSlType.TP,
                keyboardLayout = userConfig.keyboardPlLayout,
                instrument = instrument,
                type = order.resolveType(),
                openValue = order.price,
                volume = order.volume,
                value = value ?: defaultValue ?: 0.0
            )

            plKeyboard.get().apply {
                modeListener = { userConfig.setKeyboardPlLayout(it) }
                onValueChanged = { takeProfitView.value = it; }
                show(keyboardBundle, takeProfitView)
            }
        }
        onValueChangeListener = { value ->
            if (value != null) {
                tpCheckBox?.isChecked = true
            }
            takeProfitSubject.onNext(Optional.ofNullable(value))
        }
        takeProfitSubject.onNext(Optional.empty())
        tpCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                value = null
            } else if (value == null) {
                value = defaultValue
            }
        }
        tpCheckBox.setOnClickListener {
            if (tpCheckBox.isChecked) {
                performClick()
            }
        }
    }

    /**
     * Emits only after both subjects have emitted at least once. An empty price falls back to
     * order.price. Buy limit and sell stop need the price strictly below the bound: with bound
     * 1.2000, a price of 1.1990 enables apply and 1.2000 disables it. Buy stop and sell limit need
     * it strictly above. Any other order type leaves the label and button untouched.
     */
    private fun observeOpeningBounds(order: Order) {
        Observable.combineLatest(
            openingPriceSubject,
            currentPriceSubject,
            BiFunction<Optional<Double>, Double, Unit> { price, bound ->
                when (order.resolveType()) {
                    Order.Type.BuyLimit,
                    Order.Type.SellStop -> {
                        openingPriceBoundsView.text =
                            getString(R.string.order_view_label_close_order_bounds_max, priceFormatter.invoke(bound))
                        setPriceApplyEnabled(bound > price.orElse(order.price))
                    }
                    Order.Type.BuyStop,
                    Order.Type.SellLimit -> {
                        openingPriceBoundsView.text =
                            getString(R.string.order_view_label_close_order_bounds_min, priceFormatter.invoke(bound))
                        setPriceApplyEnabled(bound < price.orElse(order.price))
                    }
                    else -> return@BiFunction
                }
            }
        )
            .subscribe()
            .attachToLifecycle(this, tag = "price")
    }

    /**
     * Each emission also stores the current bounds as the fields' defaults, so ticking an empty
     * checkbox fills in the bound. For buy types, the stop loss must be below its bound and the
     * take profit above it. With an SL bound of 1.1000, an SL of 1.0990 passes and 1.1005 fails.
     * Sell types reverse both checks. An empty field always passes, because the emptiness check
     * short-circuits before get().
     */
    private fun observeSltpBounds(order: Order) {
        Observable.combineLatest(
            sltpSubject,
            takeProfitSubject,
            stopLossSubject,
            Function3 { sltp, tpValue, slValue ->
                val (currentSl, currentTp) = sltp
                stopLossView.defaultValue = currentSl
                takeProfitView.defaultValue = currentTp
                when (order.resolveType()) {
                    Order.Type.BUY,
                    Order.Type.BuyLimit,
                    Order.Type.BuyStop -> {
                        tpBoundsView.text =
                            getString(R.string.order_view_label_close_order_bounds_min, priceFormatter.invoke(currentTp))
                        slBoundsView.text =
                            getString(R.string.order_view_label_close_order_bounds_max, priceFormatter.invoke(currentSl))
                        val slOk = slValue.orNull == null || currentSl > slValue.get()
                        val tpOk = tpValue.orNull == null || currentTp < tpValue.get()
                        setTpslApplyState(slOk, tpOk)
                    }
                    Order.Type.SELL,
                    Order.Type.SellLimit,
                    Order.Type.SellStop -> {
                        tpBoundsView.text =
                            getString(R.string.order_view_label_close_order_bounds_max, priceFormatter.invoke(currentTp))
                        slBoundsView.text =
                            getString(R.string.order_view_label_close_order_bounds_min, priceFormatter.invoke(currentSl))
                        val slOk = slValue.orNull == null || currentSl < slValue.get()
                        val tpOk = tpValue.orNull == null || currentTp > tpValue.get()
                        setTpslApplyState(slOk, tpOk)
                    }
                    else -> return@Function3
                }
            }
        )
            .subscribe {
            }
            .attachToLifecycle(this, tag = "sltp")
    }

    /**
     * Besides enabling the button, colours the bounds label red while the entered price is out of
     * range.
     */
    private fun setPriceApplyEnabled(isEnabled: Boolean) {
        priceApplyView.isEnabled = isEnabled
        openingPriceBoundsView.setTextColor(if (isEnabled) neutralColor else errorColor)
    }

    /**
     * Apply needs both stops to be valid, while each bounds label is coloured on its own, so the
     * user can see which side fails.
     */
    private fun setTpslApplyState(slOk: Boolean, tpOk: Boolean) {
        tpslApplyView.isEnabled = slOk && tpOk
        tpBoundsView.setTextColor(if (tpOk) neutralColor else errorColor)
        slBoundsView.setTextColor(if (slOk) neutralColor else errorColor)
    }

    override fun showPriceBound(price: Double) {
        currentPriceSubject.onNext(price)
    }

    /**
     * Cancelling first restarts the timer when errors arrive in a row. The animation changes no
     * property, so it only serves as a delay; the end action hides the layout at least one second
     * after it was shown.
     */
    override fun showError(throwable: Throwable) {
        errorLayout.animate().cancel()
        errorView.text = throwable.getLocalizedMessage(requireContext())
        errorLayout.setVisible(true)
        errorLayout.animate()
            .setStartDelay(1000)
            .withEndAction {
                errorLayout.setVisible(false)
            }.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_pending_order, container, false)

    /**
     * Releases the presenter before the views go away, so no callback reaches views that no longer
     * exist.
     */
    override fun onDestroyView() {
        presenter.destroy()
        super.onDestroyView()
    }

    /**
     * Both panels start in read-only mode. The presenter is attached last, so its callbacks find
     * the views and listeners ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTpslView()
        showPriceView()
        closeErrorButton.setOnClickListener {
            errorLayout.animate().cancel()
            errorLayout.setVisible(false)
        }
        presenter.attachView(this)
    }

    /**
     * Called with the order's data. The formatter is replaced first so every label drawn later
     * uses the instrument's digits. The fields are set up before their values are assigned, and
     * the streams start last; the BehaviorSubjects replay whatever the presenter pushed before
     * that.
     */
    override fun showInstrument(instrument: Instrument, order: Order) {
        priceFormatter = { value ->
            value.formatWithDigits(instrument.digits)
        }
        setupOpeningPrice(instrument, order)
        setupTakeProfit(instrument, order)
        setupStopLoss(instrument, order)
        // Rounds a price to the instrument's digits so it can be compared with the entered value
        val scalePrice = { value: Double ->
            BigDecimal(value.toString())
                    .setScale(instrument.digits, RoundingMode.HALF_UP)
                    .toDouble()
        }

        symbolView.text = InstrumentUtils.toSymbolFormat(order.symbol, requireContext())
        typeView.text = order.getTypeCaption()
        volumeView.text = getString(R.string.terminal_account_details_label_volume, order.volume.toFixedTwoDecimals())
        openingPriceView.value = order.price
        // A stop of 0.0 on the order means none is set, so the field is left empty.
        takeProfitView.value = if (order.tp == 0.0) null else order.tp
        stopLossView.value = if (order.sl == 0.0) null else order.sl

        dateView.text = order.openTime.formatMillisDateTime()
        idView.text = "#" + order.ticket
        closeOrderButton.setOnClickListener { presenter.closeOrder() }

        // showTpslView clears both fields, so the order's stops have to be written back after it.
        val resetTpsl = {
            showTpslView()
            takeProfitView.value = if (order.tp == 0.0) null else order.tp
            stopLossView.value = if (order.sl == 0.0) null else order.sl
        }

        tpslEditView.setOnClickListener {
            showTpslEditing()
        }
        tpslCancelView.setOnClickListener {
            resetTpsl()
        }
        // An empty field counts as 0.0, which matches an order without that stop. The order's
        // values are rounded to the instrument's digits before comparing: with 5 digits, an order
        // TP of 1.123456 becomes 1.12346, and an unchanged field showing 1.12346 sends nothing and
        // only closes the panel.
        tpslApplyView.setOnClickListener {
            if (takeProfit ?: 0.0 == scalePrice(order.tp)
                    && stopLoss ?: 0.0 == scalePrice(order.sl)
            ) {
                resetTpsl()
                return@setOnClickListener
            }
            // The opening price stays unchanged. An unticked checkbox sends null for that stop.
            presenter.modifyOrder(
                price = order.price,
                takeProfit = if (tpCheckBox.isChecked) takeProfit else null,
                stopLoss = if (slCheckBox.isChecked) stopLoss else null
            )
        }

        priceEditView.setOnClickListener {
            showPriceEditing()
        }
        // Restores the order's own price, since editing may have changed the field.
        priceCancelView.setOnClickListener {
            showPriceView()
            openingPriceView.value = order.price
        }
        // An unchanged price, after rounding to the instrument's digits, just closes the editing
        // panel without a request.
        priceApplyView.setOnClickListener {
            if (openingPrice == scalePrice(order.price)) {
                showPriceView()
                return@setOnClickListener
            }
            // An empty field falls back to the order's own price; the order keeps its stops.
            presenter.modifyOrder(openingPrice ?: order.price, order.sl, order.tp)
        }

        viewChartButton.setOnClickListener {
            TerminalActivity.start(requireActivity(), order.symbol)
        }

        observeOpeningBounds(order)
        observeSltpBounds(order)
    }

    /**
     * Uses the formatter that is current when called, which before showInstrument is the generic
     * one.
     */
    override fun showCurrentPrice(price: Double) {
        currentPriceView.text = priceFormatter.invoke(price)
    }

    /**
     * Editing mode makes the field editable and shows the bounds label that setPriceApplyEnabled
     * colours.
     */
    private fun showPriceEditing() {
        pricePanelView.hide()
        priceEditingPanelView.show()
        openingPriceView.editable = true
        openingPriceBoundsView.show()
    }

    /**
     * Each checkbox starts ticked only if its field holds a value. Setting isChecked here can fire
     * the checked-change listener, which leaves an existing value in place.
     */
    private fun showTpslEditing() {
        tpslPanelView.hide()
        tpslEditingPanelView.show()
        slCheckBox.show()
        tpCheckBox.show()
        tpBoundsView.show()
        slBoundsView.show()
        takeProfitView.editable = true
        stopLossView.editable = true
        tpCheckBox.isChecked = takeProfitView.value != null
        slCheckBox.isChecked = stopLossView.value != null
    }

    fun onShown() {

    }

    fun onHidden() {

    }

    /** The close request is running: the button waits for its end. */
    override fun showProgress() {
        closeOrderButton.isEnabled = false
    }

    /** The close request ended (removed or failed). */
    override fun onOrderRemoved() {
        closeOrderButton.isEnabled = true
    }

}
