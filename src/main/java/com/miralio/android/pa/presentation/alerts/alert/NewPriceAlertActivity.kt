/*
 * Runs the screen where the user creates a price alert for one instrument, keeping the views and
 * PriceAlertViewModel2 in step in both directions. LiveData from the view model drives the default
 * price, the highlighted buy or sell side, the live quote, the points distance and the save button
 * state. User input (side buttons, price field, repeat switch, number picker) writes back into the
 * same view model. Saving goes through submitAlert, and the state observer then closes the screen
 * and opens the alerts list, or shows an error.
 */
package com.miralio.android.pa.presentation.alerts.alert

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.switchMap
import com.miralio.android.pa.domain.model.PriceAlert.Type
import com.miralio.android.pa.domain.model.PriceAlert.Type.Ask
import com.miralio.android.pa.domain.model.PriceAlert.Type.Bid
import com.miralio.android.pa.presentation.base.di.DaggerWatchListActivity
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.widget.ProgressButton.State
import com.miralio.trader.watch.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_new_alert.*
import kotlinx.android.synthetic.main.dialog_number_picker.view.*
import unnamed.Navigator
import unnamed.BaseViewModel
import unnamed.DisplayFormats
import unnamed.ErrorShowType
import unnamed.PriceAlertViewModel2
import unnamed.ScreenName
import unnamed.ViewModelFactory
import unnamed.applyText
import unnamed.getConvenientStep
import unnamed.getNormalSymbol
import unnamed.toSymbolFormat

class NewPriceAlertActivity : DaggerWatchListActivity() {

    @Inject internal lateinit var factory: ViewModelFactory
    @Inject internal lateinit var navigator: Navigator
    @Inject internal lateinit var origin: ScreenName

    /**
     * Created lazily through the injected factory, so injection must finish before the first
     * access in onActivityReady.
     */
    private val viewModel: PriceAlertViewModel2 by viewModels { factory }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_new_alert)

        // Because of switchMap, these observers start only after instrument emits, and each new
        // instrument re-subscribes to the inner LiveData.
        viewModel.instrument.switchMap { viewModel.price }
            .observe(this) {
                applyDefaultPrice(it)
            }

        viewModel.instrument.switchMap { viewModel.type }
            .observe(this) {
                updateTypeButtons(it)
            }

        viewModel.instrument.switchMap { viewModel.currentPrice }
            .observe(this) {
                // Expects instrument.value to be non-null here; a null instrument would throw at
                // this line.
                showCurrentPrice(it, viewModel.instrument.value!!)
            }

        viewModel.pointDifference.observe(this) {
            showPointsDifference(it)
        }

        viewModel.state.observe(this) {
            handleSaveState(it)
        }

        saveButton.setOnClickListener {
            viewModel.submitAlert()
        }

        // Selecting sell switches the type to Bid and fills in the quote's bid only while the
        // price input is empty or zero, so a price the user typed is kept.
        sellPriceView.setOnClickListener {
            viewModel.type.value = Type.Bid
            val quote = viewModel.quote.value
            if (quote != null && (priceView.value == null || priceView.value == 0.0))
                priceView.value = quote.bid
        }

        // Same rule for buy: the type becomes Ask, and quote.ask is used only when no price has
        // been entered.
        buyPriceView.setOnClickListener {
            viewModel.type.value = Type.Ask
            val quote = viewModel.quote.value
            if (quote != null && (priceView.value == null || priceView.value == 0.0))
                priceView.value = quote.ask
        }

        repeatView.isChecked = viewModel.enabled
        repeatView.setOnCheckedChangeListener { _, isChecked ->
            viewModel.enabled = isChecked
        }

        // A null value, such as a cleared field, is not passed on, so the view model keeps the
        // last price it had.
        priceView.onValueChangeListener = { value ->
            if (value != null) viewModel.price.value = value
        }

        setupToolbar()
        // The label and the picker both read and write viewModel.decimals, so they show the same
        // number.
        validPeriodValueView.text = viewModel.decimals.toString()
        validPeriodView.setOnClickListener { showValidPeriodPicker() }
    }

    // Only fills the price input while it is still empty or zero.
    private fun applyDefaultPrice(newValue: Double?) {
        // Decimals, step and minimum are set from the instrument before the value, so the price is
        // shown at the instrument's precision. If the instrument is still unknown, nothing
        // changes, and the value is not set either.
        if (priceView.value == null || priceView.value == 0.0) {
            val instrument = viewModel.instrument.value
            if (instrument != null) {
                priceView.setDecimalSize(instrument.digits)
                priceView.setStepValue(instrument.getConvenientStep())
                priceView.setMinimumValue(instrument.getConvenientStep())
                priceView.value = newValue
            }
        }
    }

    private fun setupToolbar() {
        toolbarView.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * The picker allows 1 to 30. Each scroll writes to the view model and the label at once, with
     * no confirm step, and tapping the picker closes the sheet.
     */
    private fun showValidPeriodPicker() {
        val dialog = BottomSheetDialog(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_number_picker, null, false)

        dialogView.picker.minValue = 1
        dialogView.picker.maxValue = 30
        dialogView.picker.value = viewModel.decimals
        dialogView.picker.setOnValueChangedListener { _, _, newValue ->
            viewModel.decimals = newValue
            validPeriodValueView.text = newValue.toString()
        }
        dialogView.picker.isClickable = true
        dialogView.picker.isFocusableInTouchMode = true
        dialogView.picker.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(dialogView)
        dialog.show()
    }

    private fun showCurrentPrice(price: Double, instrument: Instrument) {
        currentPriceView.text = DisplayFormats.toInstrumentPriceFormat(price, instrument)
    }

    /**
     * The text is the formatted symbol followed by the buy label for Ask, or the sell label for
     * any other type.
     */
    private fun showCurrentPriceLabel(instrument: Instrument, priceType: Type) {
        currentPriceLabelView.applyText(
            "${instrument.getNormalSymbol().toSymbolFormat(this)} ${getString(
                if (priceType == Ask) R.string.new_alert_view_label_current_price_buy
                else R.string.new_alert_view_label_current_price_sell
            )}"
        )
    }

    /**
     * Only the sign picks the wording, and zero counts as below. For example, -12.5 gives the
     * below text with 12.5, and 3.0 gives the above text with 3.0.
     */
    private fun showPointsDifference(difference: Double) {
        val points = abs(difference)
        if (difference > 0) {
            pointsView.text = getString(
                R.string.new_alert_view_label_points_above,
                DisplayFormats.toPointFormat(points)
            )
        } else {
            pointsView.text = getString(
                R.string.new_alert_view_label_points_below,
                DisplayFormats.toPointFormat(points)
            )
        }
    }

    /**
     * Idle resets the button, finishes the screen and opens the alerts list for the symbol. Done
     * shows progress, and Error restores the button and shows a bottom error. Null or any other
     * state is ignored.
     */
    private fun handleSaveState(state: BaseViewModel.UiState?) {
        if (state is BaseViewModel.UiState.Idle) {
            saveButton.state = State.NORMAL
            finish()
            navigator.openPriceAlerts(this, viewModel.symbol, origin)
        } else if (state is BaseViewModel.UiState.Done) {
            saveButton.state = State.PROGRESS
        } else if (state is BaseViewModel.UiState.Error) {
            saveButton.state = State.NORMAL
            showGenericError(ErrorShowType.BOTTOM, null)
        }
    }

    /**
     * Bid highlights the sell button and Ask the buy button. The current price is tinted
     * interactive for Ask and danger otherwise, and the label is refreshed only once the
     * instrument is known.
     */
    private fun updateTypeButtons(type: Type) {
        sellPriceView.setBackgroundResource(
            if (type == Bid) R.drawable.button_alert_type_sell_selected
            else R.drawable.button_alert_type_sell
        )

        sellPriceView.setTextColor(
            ContextCompat.getColor(this
                , if (type == Bid) R.color.white else R.color.c_monochrome_0)
        )

        buyPriceView.setBackgroundResource(
            if (type == Ask) R.drawable.button_alert_type_buy_selected
            else R.drawable.button_alert_type_buy
        )
        buyPriceView.setTextColor(
            ContextCompat.getColor(this
                , if (type == Ask) R.color.white else R.color.c_monochrome_0)
        )

        currentPriceView.setTextColor(ContextCompat.getColor(
                this, if (type == Ask) R.color.c_interactive else R.color.c_danger))

        val instrument = viewModel.instrument.value
        if (instrument != null) {
            showCurrentPriceLabel(instrument, type)
        }
    }

    companion object {
        /**
         * Puts the symbol and origin into the intent as extras under the keys "symbol" and
         * "origin".
         */
        fun start(activity: Activity, symbol: String, origin: ScreenName) {
            val intent = Intent(activity, NewPriceAlertActivity::class.java)
            intent.putExtra("symbol", symbol)
            intent.putExtra("origin", origin)
            activity.startActivity(intent)
        }
    }
}
