/*
 * Drives the order entry screen: a form for volume, an optional pending price and stop loss and
 * take profit, then a confirm step shown through the root ViewSwitcher. The presenter pushes
 * prices, bounds, margin and errors into the OrderView methods. The value listeners wired in
 * bindInstrument send each user edit back to the presenter. The screen stays on the form until the
 * presenter calls showConfirm, which flips to the confirm step, sets up the keyboards and may
 * create the RiskDialogController. That controller shows stop loss and take profit bubbles and
 * guards order placement with warning dialogs. Views come from Kotlin synthetics, so they can be
 * used only between onCreateView and onDestroyView.
 */
package com.miralio.android.pa.terminal.order.control

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.ViewSwitcher

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.miralio.android.pa.terminal.data.exception.getLocalizedMessage
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.market.PriceBounds
import com.miralio.android.pa.terminal.data.market.closeBoundSL
import com.miralio.android.pa.terminal.data.market.closeBoundTP
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject
import javax.inject.Provider

import kotlinx.android.synthetic.main.fragment_control_order.*

import unnamed.AccountModel
import unnamed.AnalyticsTracker2
import unnamed.Navigator
import unnamed.AppSettings
import unnamed.AppSettings2
import unnamed.BaseFragment2
import unnamed.getAttrColor
import unnamed.ExperimentManager
import unnamed.HighlightController
import unnamed.OrderPlacementPresenter
import unnamed.OrderView
import unnamed.PendingPriceKeyboard
import unnamed.PromptShownEvents
import unnamed.ScreenName
import unnamed.SnackbarPopup
import unnamed.TakeProfitKeyboard
import unnamed.TerminalState
import unnamed.TerminalStateContext
import unnamed.VolumeMarginPresenter
import unnamed.getConvenientStep
import unnamed.getHtmlString
import unnamed.hide
import unnamed.normalSymbol
import unnamed.show
import unnamed.toFixedTwoDecimals
import unnamed.toMoneyFormatWithCurrency
import unnamed.visible

/**
 * Implements OrderView and holds no order state of its own beyond the view values. SL, TP, pending
 * and volume are always read back from their input views.
 */
class ControlOrderFragment : BaseFragment2(), OrderView {

    @Inject
    lateinit var account: AccountModel


    @Inject
    lateinit var userConfig: AppSettings2


    @Inject
    lateinit var navigator: Navigator

    /**
     * Created only in showConfirm, and only when userConfig.shouldShowRegistrationReminder is
     * true. Otherwise it stays null, which is why every use goes through a safe call.
     */
    private var riskController: RiskDialogController? = null

    /**
     * The accessors below expose the controller and the current SL, TP and pending field values.
     * The value ones read the views directly, so they need a created view.
     */
    fun peekRiskController() = riskController

    fun peekSlValue() = slValue

    fun peekTpValue() = tpValue

    fun peekPendingValue() = pendingValue

    @Inject
    lateinit var experimentManager: ExperimentManager


    @Inject
    lateinit var openPriceKeyboardProvider: Provider<PendingPriceKeyboard>

    @Inject
    lateinit var plKeyboardProvider: Provider<TakeProfitKeyboard>


    @Inject
    lateinit var config: AppSettings

    /**
     * The high lot risk warning from showRiskWarning. Being non-null is also what stops a second
     * warning from being opened; it is cleared only by dismissRiskDialog.
     */
    private var riskDialog: SnackbarPopup? = null
    /**
     * Subscription to terminal state changes, made in onViewCreated and disposed in onDestroyView.
     */
    private var terminalStateDisposable: Disposable? = null
    /**
     * True while the volume keyboard popup is open. The default of false keeps the non-null
     * assertion in isKeyboardVisible from throwing before any popup is shown.
     */
    private val keyboardVisible = BehaviorSubject.createDefault(false)

    @Inject
    lateinit var terminalStateContext: TerminalStateContext

    @Inject
    lateinit var presenter: OrderPlacementPresenter
    @Inject
    lateinit var volumeKeyboardProvider: Provider<VolumeMarginPresenter>
    /**
     * Both formatters fall back to toString until bindInstrument replaces them with fixed digit
     * formats, e.g. digits = 5 turns 1.2345 into "1.23450".
     */
    private var priceFormatter: (Double) -> CharSequence = { it.toString() }
    private var boundsFormatter: (Double) -> String = { it.toString() }
    /**
     * The colours are resolved lazily through requireContext on first use, so the first read must
     * happen while the fragment is attached. errorColor and dangerColor resolve the same resource.
     */
    private val interactiveColor by lazy { ContextCompat.getColor(requireContext(), R.color.c_interactive) }
    private val dangerColor by lazy { ContextCompat.getColor(requireContext(), R.color.c_danger) }
    private val mutedColor by lazy { ContextCompat.getColor(requireContext(), R.color.c_monochrome_50) }
    private val inverseTextColor by lazy {
        requireContext().getAttrColor(android.R.attr.textColorPrimaryInverse)
    }
    private val monochromeColor75 by lazy { ContextCompat.getColor(requireContext(), R.color.c_monochrome_75) }
    private val corporateColor by lazy { ContextCompat.getColor(requireContext(), R.color.c_corporate) }
    private val blackColor by lazy { ContextCompat.getColor(requireContext(), R.color.black) }

    private val secondaryTextColor by lazy {
        requireContext().getAttrColor(android.R.attr.textColorSecondary)
    }
    private val errorColor by lazy { ContextCompat.getColor(requireContext(), R.color.c_danger) }
    @Inject
    lateinit var highlightHelper: HighlightController

    // Reminds the user to set stop loss and take profit before an order is placed.
    inner class RiskDialogController(
        val showSLKeyboard: () -> Unit,
        val showTPKeyboard: () -> Unit
    ) {

        /**
         * These mirror the SL and TP field values pushed in from the value change listeners. Null
         * means the level is unset, which is what the bubbles and warnings react to.
         */
        private var slPrice: Double? = null
        private var tpPrice: Double? = null

        /**
         * One bubble per level, each anchored above its checkbox; the helpers below keep at most
         * one of them open at a time.
         */
        private val slDialog = SnackbarPopup(requireContext(), this@ControlOrderFragment.getHtmlString(R.string.risk_system_label_stop_loss))
        private val tpDialog = SnackbarPopup(requireContext(), this@ControlOrderFragment.getHtmlString(R.string.risk_system_label_take_profit))

        /**
         * paused hides both bubbles. slEnabled and tpEnabled turn false for the life of this
         * controller once the user closes the matching bubble.
         */
        private var paused = false
        private var slEnabled = true
        private var tpEnabled = true

        /**
         * Every setter re-runs updateDialogs, so the bubbles always follow the latest state.
         */
        fun setPaused(value: Boolean) {
            paused = value

            updateDialogs()
        }

        fun setSlPrice(value: Double?) {
            slPrice = value
            updateDialogs()
        }

        fun setTpPrice(value: Double?) {
            tpPrice = value
            updateDialogs()
        }

        /**
         * Closes the TP bubble first so only one shows. If the checkbox has not been laid out yet,
         * for example right after the switcher flips, showing is deferred to the next layout pass.
         * The listener removes itself so the bubble is shown once.
         */
        private fun showSlDialog() {
            tpDialog.dismiss()
            if (!slDialog.isShowing()) {
                val view = slCheckBox
                if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                    slDialog.showAt(slCheckBox, Gravity.TOP)
                } else {
                    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            slDialog.showAt(slCheckBox, Gravity.TOP)
                        }

                    })
                }
            }
        }

        /**
         * Same as showSlDialog with the roles swapped: closes the SL bubble and defers to the next
         * layout pass when the checkbox is not laid out yet.
         */
        private fun showTpDialog() {
            slDialog.dismiss()
            if (!tpDialog.isShowing()) {
                val view = tpCheckBox
                if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                    tpDialog.showAt(tpCheckBox, Gravity.TOP)
                } else {
                    view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            tpDialog.showAt(tpCheckBox, Gravity.TOP)
                        }

                    })
                }
            }
        }

        fun dismissDialogs() {
            slDialog.dismiss()
            tpDialog.dismiss()
        }

        fun refresh() {
            updateDialogs()
        }

        /**
         * SL is prompted before TP. Trace with sl null and slEnabled true: the SL bubble shows.
         * With sl null and slEnabled false: nothing shows, even if tp is null, because TP is
         * considered only once SL is set. With both set: both bubbles close.
         */
        private fun updateDialogs() {

            if (paused || !isRiskConfigured()) {
                dismissDialogs()
            } else {
                if (slPrice == null) {
                    if (slEnabled) {
                        showSlDialog()
                    }
                } else {
                    if (tpPrice == null) {
                        if (tpEnabled) {
                            showTpDialog()
                        }
                    } else {
                        dismissDialogs()
                    }
                }
            }
        }

        /**
         * The positive button runs onSetNow and the negative runs onIgnore. Dismissing the dialog
         * any other way runs neither, so the pending action is dropped.
         */
        private fun showWarningDialog(
            @StringRes text: Int,
            onIgnore: () -> Unit,
            onSetNow: () -> Unit
        ) {
            val builder = AlertDialog.Builder(requireContext())
                .setMessage(text)
                .setPositiveButton(R.string.risk_system_button_set_now) { _, _ -> onSetNow() }
                .setNegativeButton(R.string.risk_system_button_ignore) { _, _ -> onIgnore() }

            builder.show()
        }

        /**
         * Closing a bubble disables that bubble and bumps the persisted close counter. Tapping its
         * content opens the matching keyboard, whose new value flows back through the view
         * listener into setSlPrice or setTpPrice.
         */
        init {
            tpDialog.closeCallback = {
                AnalyticsTracker2.trackEvent(PromptShownEvents.tpBubbleClose)
                dismissDialogs()
                tpEnabled = false
                userConfig.incrementRiskSltpCloseCounter()
            }

            tpDialog.contentClickCallback = {
                AnalyticsTracker2.trackEvent(PromptShownEvents.tpBubbleSet)
                dismissDialogs()
                showTPKeyboard()
            }
            slDialog.closeCallback = {
                AnalyticsTracker2.trackEvent(PromptShownEvents.slBubbleClose)
                dismissDialogs()
                slEnabled = false
                userConfig.incrementRiskSltpCloseCounter()
            }
            slDialog.contentClickCallback = {
                AnalyticsTracker2.trackEvent(PromptShownEvents.slBubbleSet)
                dismissDialogs()
                showSLKeyboard()
            }
        }

        /**
         * This reads the same flag that showConfirm checks before creating the controller.
         */
        private fun isRiskConfigured() = userConfig.shouldShowRegistrationReminder

        /**
         * Runs next at once when the flag is off or both levels are set. Otherwise it asks first.
         * "Ignore" bumps the ignore counter and then places the order; "set now" only opens the
         * bubble and does not place it.
         */
        fun guardAndRun(next: () -> Unit) {
            if (!isRiskConfigured()) {
                return next()
            }

            // Shared ignore path: it counts one ignore per placed order, even when two warnings
            // were dismissed in a row.
            val action = {
                userConfig.incrementSetSltpIgnoreCounter()
                next()
            }

            when {
                tpPrice != null && slPrice == null -> {
                    showWarningDialog(
                        R.string.risk_system_label_warning_sl,
                        action
                    ) {
                        AnalyticsTracker2.trackEvent(PromptShownEvents.slConfirmationSet)
                        showSlDialog()
                    }
                }
                tpPrice == null && slPrice != null -> {
                    showWarningDialog(
                        R.string.risk_system_label_warning_tp,
                        action
                    ) {
                        AnalyticsTracker2.trackEvent(PromptShownEvents.tpConfirmationSet)
                        showTpDialog()
                    }
                }
                // With both levels missing, the warnings chain. Ignoring the SL warning opens the
                // TP warning, and only ignoring that one too runs action. "Set now" on either
                // warning stops the chain at its bubble.
                slPrice == null && tpPrice == null -> {
                    showWarningDialog(
                        R.string.risk_system_label_warning_sl,
                        {
                            AnalyticsTracker2.trackEvent(PromptShownEvents.slConfirmationIgnore)
                            showWarningDialog(
                                R.string.risk_system_label_warning_tp,
                                {
                                    AnalyticsTracker2.trackEvent(PromptShownEvents.tpConfirmationIgnore)
                                    action()
                                },
                                {
                                    AnalyticsTracker2.trackEvent(PromptShownEvents.tpConfirmationSet)
                                    showTpDialog()
                                }
                            )
                        },
                        {
                            AnalyticsTracker2.trackEvent(PromptShownEvents.slConfirmationSet)
                            showSlDialog()
                        }
                    )
                }
                else -> {
                    next()
                }
            }
        }
    }

    /**
     * These read straight from the input views, so presenter calls always see the field contents
     * at call time.
     */
    private val pendingValue get() = pendingView.value

    private var slValue get() = slView.value
        set(value) {
            slView.value = value
        }

    private var tpValue get() = tpView.value
        set(value) {
            tpView.value = value
        }

    /**
     * An empty volume field falls back to the minimum, which bindInstrument sets from
     * instrument.volumeMin.
     */
    private val volumeValue
        get() = volumeView.value ?: volumeView.minimumValue!!

    /**
     * Cleared when the user closes the risk warning. Nothing in this class sets it back, so the
     * warning stays off for the fragment's lifetime.
     */
    private var warningEnabled = true

    private val isKeyboardVisible get() = keyboardVisible.value!!

    /**
     * Sets up the inputs for one instrument: ranges and steps from the instrument, listeners that
     * forward edits to the presenter, keyboard popups and the price formatters.
     */
    override fun bindInstrument(instrument: Instrument) {


        enableInputs()

        volumeView.setMinimumValue(instrument.volumeMin)
        volumeView.setMaximumValue(instrument.volumeMax)
        volumeView.setStepValue(instrument.volumeStep)
        // A non-null volume is saved per normalSymbol so it can be restored next time. The
        // presenter is told even when the value is null.
        volumeView.onValueChangeListener = {

            if (it != null) {
                userConfig.setTradingVolume(instrument.normalSymbol, it)
            }
            presenter.onVolumeChanged(it)
        }
        // Restores the last saved volume for this symbol, or the instrument minimum when none is
        // saved.
        volumeView.value = userConfig.getTradingVolume(instrument.normalSymbol)
            ?: instrument.volumeMin
        // The system keyboard is turned off; taps open the custom volume keyboard below instead.
        volumeView.disableSoftInput()
        // Each tap gets a fresh popup from the provider. While the popup is open, keyboardVisible
        // is true, which makes showRiskWarning bail out, and any current warning is dismissed.
        volumeView.setOnClickListener {

            val bundle = VolumeMarginPresenter.VolumeBundle(
                instrument,
                volumeView.value ?: instrument.volumeMin
            )

            val popup = volumeKeyboardProvider.get()

            popup.onValueChanged = {
                volumeView.value = it
            }

            popup.onDismiss = {
                keyboardVisible.onNext(false)
            }

            popup.show(bundle, volumeLabelView)
            keyboardVisible.onNext(true)

            dismissRiskDialog()
        }

        // Pushes the restored volume to the presenter directly rather than relying on the listener
        // to fire during the assignment above.
        presenter.onVolumeChanged(volumeView.value)

        tpView.setDecimalSize(instrument.digits)
        tpView.setStepValue(instrument.getConvenientStep())
        // Keeps the checkbox in step with the field. Setting isChecked fires the checkbox
        // listener, but that listener writes the value only when it is empty or must be cleared,
        // so the two listeners do not loop.
        tpView.onValueChangeListener = {
            tpCheckBox.isChecked = it != null
            riskController?.setTpPrice(it)
            presenter.onTakeProfitChanged(it)
        }

        slView.setDecimalSize(instrument.digits)
        slView.setStepValue(instrument.getConvenientStep())
        slView.onValueChangeListener = {
            slCheckBox.isChecked = it != null
            riskController?.setSlPrice(it)
            presenter.onStopLossChanged(it)
        }
        // Unchecking clears TP. Checking fills an empty TP with the current bound, which stays null
        // until showBounds has run.
        tpCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                tpValue = null
            } else if (tpValue == null) {
                tpValue = tpView.defaultValue
            }
        }
        // Tapping a box that is now checked opens the TP editor by clicking tpView. Its click
        // listener is set in showConfirm.
        tpCheckBox.setOnClickListener {
            if (tpCheckBox.isChecked) {
                tpView.performClick()
            }
        }
        slCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!isChecked) {
                slValue = null
            } else if (slValue == null) {
                slValue = slView.defaultValue
            }
        }
        // Same for SL: tapping a checked box opens the SL editor through slView.
        slCheckBox.setOnClickListener {
            if (slCheckBox.isChecked) {
                slView.performClick()
            }
        }

        // Same digits and step as SL and TP; every change goes to onPendingPriceChanged.
        pendingView.setDecimalSize(instrument.digits)
        pendingView.setStepValue(instrument.getConvenientStep())
        pendingView.onValueChangeListener = {
            presenter.onPendingPriceChanged(it)
        }
        pendingView.disableSoftInput()
        // The keyboard starts from the typed value, then the default that showPrices sets to the
        // sell price, then 0.0. Unlike the volume popup, this one does not update keyboardVisible.
        pendingView.setOnClickListener {

            val popup = openPriceKeyboardProvider.get()
            popup.onValueChanged = {
                pendingView.value = it
            }

            val bundle = PendingPriceKeyboard.PriceBundle(
                instrument,
                pendingView.value ?: pendingView.defaultValue ?: 0.0
            )

            popup.show(bundle, pendingLabelView)
        }
        // Buy and sell only hand the type, volume and pending price to the presenter. Whether the
        // confirm step follows is up to the presenter.
        buyView.setOnClickListener {
            presenter.setOrderType(Order.Type.BUY, volumeValue, pendingValue)
        }
        sellView.setOnClickListener {
            presenter.setOrderType(Order.Type.SELL, volumeValue, pendingValue)
        }
        clearPendingView.setOnClickListener {
            presenter.cancelPending()
        }
        // Both formatters print exactly instrument.digits decimals.
        priceFormatter = { "%.${instrument.digits}f".format(it) }
        boundsFormatter = { "%.${instrument.digits}f".format(it) }
    }

    override fun showMaxVolumeError(maxVolume: Int) {
        Toast.makeText(
            requireContext(),
            getString(R.string.terminal_error_max_volume, maxVolume),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(
            requireContext(),
            throwable.getLocalizedMessage(requireContext()),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The sell price also becomes the pending field default, which seeds the pending keyboard when
     * the field is empty.
     */
    override fun showPrices(buyPrice: Double, sellPrice: Double) {
        buyPriceView.text = priceFormatter(buyPrice)
        sellPriceView.text = priceFormatter(sellPrice)

        pendingView.defaultValue = sellPrice
    }

    /**
     * Both buttons show the pending price and the pending icons and clear button appear;
     * resetPendingUi undoes this.
     */
    override fun showPendingPrice(price: Double) {
        showPrices(price, price)
        pendingSellIconView.show()
        pendingBuyIconView.show()
        clearPendingView.show()
        pendingView.value = price
    }

    /**
     * The bounds supply defaults for SL and TP, fill checked but empty fields, label each limit
     * and enable confirm only when both levels are valid. For BUY, TP must be at least tpBound and
     * SL at most slBound; SELL reverses both. An empty level always counts as valid.
     */
    override fun showBounds(bounds: PriceBounds, orderType: Order.Type) {
        val slBound = bounds.closeBoundSL(orderType)
        val tpBound = bounds.closeBoundTP(orderType)

        slView.defaultValue = slBound
        tpView.defaultValue = tpBound

        if (slCheckBox.isChecked && slValue == null) {
            slValue = slBound
        }

        if (tpCheckBox.isChecked && tpValue == null) {
            tpValue = tpBound
        }


        val slBoundsValid: Boolean
        val tpBoundsValid: Boolean

        // Example for BUY with tpBound 1.1050: a TP of 1.1040 fails, the TP label turns red and
        // confirm is disabled. A TP of 1.1050 passes because the check is inclusive.
        when (orderType) {
            Order.Type.BUY -> {
                tpBoundsView.text = getString(
                    R.string.order_view_label_close_order_bounds_min,
                    boundsFormatter(tpBound)
                )

                slBoundsView.text = getString(
                    R.string.order_view_label_close_order_bounds_max,
                    boundsFormatter(slBound)
                )

                tpBoundsValid = tpValue?.let { it >= tpBound } ?: true

                slBoundsValid = slValue?.let { it <= slBound } ?: true
            }
            Order.Type.SELL -> {
                tpBoundsView.text = getString(
                    R.string.order_view_label_close_order_bounds_max,
                    boundsFormatter(tpBound)
                )

                slBoundsView.text = getString(
                    R.string.order_view_label_close_order_bounds_min,
                    boundsFormatter(slBound)
                )

                tpBoundsValid = tpValue?.let { it <= tpBound } ?: true
                slBoundsValid = slValue?.let { it >= slBound } ?: true
            }
            else -> {
                tpBoundsValid = false
                slBoundsValid = false
            }
        }

        tpBoundsView.setTextColor(if (tpBoundsValid) secondaryTextColor else errorColor)

        slBoundsView.setTextColor(if (slBoundsValid) secondaryTextColor else errorColor)

        val buttonEnabled = slBoundsValid && tpBoundsValid
        confirmButton.isEnabled = buttonEnabled
        confirmButton.backgroundTintList = ColorStateList.valueOf(
            if (buttonEnabled) corporateColor else mutedColor
        )
        confirmButton.setTextColor(
            if (buttonEnabled) blackColor else monochromeColor75
        )
        confirmPriceView.setTextColor(if (buttonEnabled) corporateColor else secondaryTextColor)
    }

    /**
     * A pending price is valid for a side only outside that side's band, with the edges included.
     * Example with askLow 1.0990 and askHigh 1.1010: 1.1000 disables buy, while 1.0990 or 1.1010
     * enable it.
     */
    override fun showPendingBounds(price: Double, bounds: PriceBounds) {
        buyBoundsView.text = getString(
            R.string.order_view_label_pending_order_bounds,
            boundsFormatter(bounds.askLow), boundsFormatter(bounds.askHigh)
        )

        sellBoundsView.text = getString(
            R.string.order_view_label_pending_order_bounds,
            boundsFormatter(bounds.bidLow), boundsFormatter(bounds.bidHigh)
        )

        val buyBoundsValid = price >= bounds.askHigh || price <= bounds.askLow
        val sellBoundsValid = price >= bounds.bidHigh || price <= bounds.bidLow

        buyBoundsView.setTextColor(if (buyBoundsValid) secondaryTextColor else errorColor)
        sellBoundsView.setTextColor(if (sellBoundsValid) secondaryTextColor else errorColor)

        buyView.isEnabled = buyBoundsValid
        sellView.isEnabled = sellBoundsValid

        buyView.backgroundTintList = ColorStateList.valueOf(
            if (buyBoundsValid) interactiveColor else mutedColor
        )

        sellView.backgroundTintList = ColorStateList.valueOf(
            if (sellBoundsValid) dangerColor else mutedColor
        )

        buyPriceView.setTextColor(if (buyBoundsValid) inverseTextColor else monochromeColor75)
        buyLabelView.setTextColor(if (buyBoundsValid) inverseTextColor else monochromeColor75)
        pendingBuyIconView.alpha = if (buyBoundsValid) 1f else 0.5f
        sellPriceView.setTextColor(if (sellBoundsValid) inverseTextColor else monochromeColor75)
        sellLabelView.setTextColor(if (sellBoundsValid) inverseTextColor else monochromeColor75)
        pendingSellIconView.alpha = if (sellBoundsValid) 1f else 0.5f

    }

    /**
     * Child 0 is the form and child 1 the confirm step. It flips only from the form, so repeated
     * calls do nothing.
     */
    fun showConfirmStep() {
        if ((view as ViewSwitcher).displayedChild == 0) {
            (view as ViewSwitcher).showNext()
            riskDialog?.dismiss()
            dismissRiskDialog()
        }
    }

    /**
     * Goes back to the form only from a later child and closes both the bubbles and the warning.
     */
    override fun hideConfirmStep() {
        if ((view as ViewSwitcher).displayedChild > 0) {
            (view as ViewSwitcher).showPrevious()
            riskController?.dismissDialogs()
            dismissRiskDialog()
        }
    }

    override fun dismissRiskDialog() {
        riskDialog?.dismiss()
        riskDialog = null
    }

    /**
     * Builds the confirm text, e.g. type BUY becomes "Buy" followed by the volume and lot label,
     * plus the price part only for pending orders. It then wires confirm, the SL and TP keyboards
     * and, when enabled, a new risk controller.
     */
    override fun showConfirm(
        instrument: Instrument,
        type: Order.Type,
        volume: Double,
        price: Double?
    ) {
        showConfirmStep()

        val confirmText = "${type.name.toLowerCase().capitalize()} " +
                "${toFixedTwoDecimals(volume)} ${getString(R.string.order_view_label_lot)}" +
                if (price == null) ""
                else " ${getString(R.string.order_view_label_at_price, boundsFormatter(price))}"

        confirmPriceView.text = confirmText
        // Volume, price and type are fixed at showConfirm time, but SL and TP are read when
        // confirm is clicked. guardAndRun returns Unit, so the elvis fallback runs placeOrder only
        // when there is no controller.
        confirmButton.setOnClickListener {
            val placeOrder = { if (type == Order.Type.BUY) presenter.placeBuyOrder(volume, price, slValue, tpValue) else presenter.placeSellOrder(volume, price, slValue, tpValue) }
            riskController?.guardAndRun(placeOrder) ?: placeOrder()
        }


        // The TP and SL keyboards get the order context plus a starting value: the field value,
        // then the bound default, then 0.0. Their results are written back into the field and go
        // through its value listener.
        val showTpKeyboard: () -> Unit = {
            val popup = plKeyboardProvider.get()
            popup.onValueChanged = {
                tpView.value = it
            }
            popup.show(
                TakeProfitKeyboard.TakeProfitBundle(
                    TakeProfitKeyboard.TpSlType.TP, userConfig.keyboardPlLayout,
                    instrument, type, price, volume,
                    tpView.value ?: tpView.defaultValue ?: 0.0
                ),
                tpView
            )
        }
        val showSlKeyboard: () -> Unit = {
            val popup = plKeyboardProvider.get()
            popup.onValueChanged = {
                slView.value = it
            }
            popup.show(
                TakeProfitKeyboard.TakeProfitBundle(
                    TakeProfitKeyboard.TpSlType.SL, userConfig.keyboardPlLayout,
                    instrument, type, price, volume,
                    slView.value ?: slView.defaultValue ?: 0.0
                ),
                slView
            )
        }

        tpView.setOnClickListener { showTpKeyboard() }
        slView.setOnClickListener { showSlKeyboard() }

        // Each showConfirm makes a new controller. refresh shows the SL bubble at once, because a
        // new controller starts with both levels unset.
        if (userConfig.shouldShowRegistrationReminder) {
            riskController = RiskDialogController(
                showSLKeyboard = { showSlKeyboard() },
                showTPKeyboard = { showTpKeyboard() }
            ).apply {
                refresh()
            }
        }


    }

    /**
     * The only button opens the deposit screen for the current account; the dialog has no negative
     * button.
     */
    override fun showNoMoneyDialog(amount: Double) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.confirmation_no_money_title)
            .setMessage(
                getString(
                    R.string.confirmation_no_money_text,
                    toFixedTwoDecimals(amount)
                )
            )
            .setPositiveButton(R.string.confirmation_no_money_button_deposit) { _, _ ->
                navigator.openDeposit(requireActivity(), account, ScreenName.TERMINAL)
            }
            .create()
            .show()
    }

    /**
     * Shows dashes for prices and locks every input except SL and TP; enableInputs reverses this.
     */
    override fun disable() {
        buyPriceView.text = "-"
        sellPriceView.text = "-"
        volumeView.isEnabled = false
        buyView.isEnabled = false
        sellView.isEnabled = false
        pendingView.isEnabled = false
    }


    /**
     * Clearing the values fires their listeners, which also uncheck the boxes and tell the
     * controller and presenter. The explicit unchecks cover the case where the fields were already
     * empty.
     */
    override fun resetFields() {

        tpValue = null
        slValue = null
        slCheckBox.isChecked = false
        tpCheckBox.isChecked = false
    }

    override fun showMargin(margin: Double, currency: String) {
        marginView.text = getString(
            R.string.order_view_label_margin, margin.toMoneyFormatWithCurrency(currency)
        )
    }

    override fun showSpread(spread: String) {
        spreadView.visible(true)
        spreadView.text = spread
    }

    override fun hideSpread() {
        spreadView.visible(false)
    }

    /**
     * Puts back the state before any pending order: icons hidden, value and band labels cleared,
     * both buttons enabled with their normal tints. This undoes showPendingPrice and
     * showPendingBounds.
     */
    override fun resetPendingUi() {
        pendingSellIconView.hide()
        pendingBuyIconView.hide()
        clearPendingView.hide()
        pendingView.value = null
        buyBoundsView.text = null
        sellBoundsView.text = null
        buyView.isEnabled = true
        sellView.isEnabled = true
        buyView.backgroundTintList = ColorStateList.valueOf(interactiveColor)
        sellView.backgroundTintList = ColorStateList.valueOf(dangerColor)
        buyPriceView.setTextColor(inverseTextColor)
        buyLabelView.setTextColor(inverseTextColor)
        sellPriceView.setTextColor(inverseTextColor)
        sellLabelView.setTextColor(inverseTextColor)
        pendingBuyIconView.alpha = 1f
        pendingSellIconView.alpha = 1f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_control_order, container, false)
    }

    /**
     * Tears down the presenter, the subscription and both kinds of popup before the views go away
     * in super.onDestroyView.
     */
    override fun onDestroyView() {

        presenter.destroy()
        terminalStateDisposable?.dispose()
        terminalStateDisposable = null
        riskDialog?.dismiss()
        riskController?.dismissDialogs()

        super.onDestroyView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancel tells the presenter, clears SL and TP, and returns to the form.
        cancelButton.setOnClickListener {
            presenter.cancelOrder()
            resetFields()
            hideConfirmStep()
        }


        // Leaving the TERMINAL state closes the lot warning and the SL and TP bubbles, so they do
        // not float over another screen.
        terminalStateDisposable = terminalStateContext.listener().subscribe {
            if (it.get() != TerminalState.TERMINAL) {
                dismissRiskDialog()
                riskController?.dismissDialogs()
            }
        }

        // The presenter is attached only after the listeners above exist, so any view calls it
        // makes land on a ready view.
        presenter.attachView(this)


        // Posting waits until the buttons are laid out before they are registered with the
        // highlight controller. The null check covers a view destroyed before the posted runnable
        // runs.
        buyView.post {
            if (buyView != null) {
                highlightHelper.registerTarget(buyView, HighlightController.HighlightTarget.BuyButton)
            }
        }

        sellView.post {
            if (sellView != null) {
                highlightHelper.registerTarget(sellView, HighlightController.HighlightTarget.SellButton)
            }
        }
    }

    /**
     * Shows at most one warning at a time. It is skipped when the prompt flag is off, the volume
     * keyboard is open or the user has closed the warning before. Closing it bumps the persisted
     * counter and turns the warning off for this fragment.
     */
    override fun showRiskWarning() {
        if (riskDialog != null) {
            return
        }

        if (!userConfig.shouldShowRegistrationPrompt || isKeyboardVisible || !warningEnabled) {
            return
        }

        riskDialog = SnackbarPopup(requireActivity(), getString(R.string.risk_system_label_lot_high_risk)).apply {
            closeCallback = {
                userConfig.incrementRiskVolumeCloseCounter()
                warningEnabled = false
            }
            showAt(volumeLabelView, Gravity.TOP)
        }
    }

    /**
     * Turns back on the inputs that disable switches off; bindInstrument calls this first.
     */
    fun enableInputs() {
        volumeView.isEnabled = true
        buyView.isEnabled = true
        sellView.isEnabled = true
        pendingView.isEnabled = true
    }
}
