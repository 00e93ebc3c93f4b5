/*
 * Lets the user edit a Bollinger Bands indicator's period, shift, deviation multiplier and price
 * source, using bounded number pickers and a spinner. After the layout and controls are set up,
 * the activity attaches itself to the injected presenter. The onBollingerBandsUpdated callback
 * keeps the indicator and copies its values into the controls. OK writes the control values back
 * onto that same object and hands it to the presenter's saveIndicator before closing, while close
 * and cancel only finish.
 */
package com.miralio.android.pa.terminal.layer.bollinger

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_bollinger_bands.*
import unnamed.BollingerBandsListener
import unnamed.IndicatorPresenter2
import unnamed.IdLabel

class BollingerActivity : DaggerTerminalActivity(), BollingerBandsListener {
    @Inject
    lateinit var presenter: IndicatorPresenter2
    /**
     * Null until onBollingerBandsUpdated runs; while it is null, OK closes without saving
     * anything.
     */
    private var indicator: Indicator.BollingerBands? = null
    private lateinit var applyToAdapter: ArrayAdapter<IdLabel>
    private lateinit var applyToList: List<IdLabel>

    override fun onContentReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_bollinger_bands)

        // Period is a whole number from 2 to 200, stepping by 1.
        periodView.apply {
            setMinimumValue(2.0)
            setMaximumValue(200.0)
            setDecimalSize(0)
            setStepValue(1.0)
        }

        shiftView.apply {
            setMinimumValue(0.0)
            setMaximumValue(200.0)
            setDecimalSize(0)
            setStepValue(1.0)
        }

        // The deviation multiplier runs from 1 to 10, shown with two decimals and stepping by 0.1,
        // e.g. 2.0 to 2.1.
        deviationView.apply {
            setMinimumValue(1.0)
            setMaximumValue(10.0)
            setDecimalSize(2)
            setStepValue(0.1)
        }

        closeView.setOnClickListener { finish() }
        cancelView.setOnClickListener { finish() }
        okView.setOnClickListener {
            applyInputs()
            finish()
        }

        setupApplySpinner()

        // Attached last, so the views and the spinner adapter already exist when the presenter is
        // given this listener.
        presenter.attachView(this)
    }

    private fun setupApplySpinner() {
        // The ids must match the values kept in the indicator's apply field, because both loading
        // and saving map between them by id.
        applyToList = listOf(
            IdLabel("close", getString(R.string.terminal_moving_average_view_label_apply_close)),
            IdLabel("open", getString(R.string.terminal_moving_average_view_label_apply_open)),
            IdLabel("high", getString(R.string.terminal_moving_average_view_label_apply_high)),
            IdLabel("low", getString(R.string.terminal_moving_average_view_label_apply_low))
        )
        applyToAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, applyToList)
        applyToAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        applyPickerView.adapter = applyToAdapter
    }

    override fun onBollingerBandsUpdated(indicator: Indicator.BollingerBands) {
        this.indicator = indicator
        periodView.value = indicator.period.toDouble()
        shiftView.value = indicator.shift.toDouble()
        deviationView.value = indicator.deviations
        // Finds the entry whose id equals the stored apply value and selects its index, e.g.
        // "high" selects position 2.
        applyPickerView.setSelection(applyToAdapter.getPosition(applyToList.find { it.id == indicator.apply }))
    }

    // Stops without saving as soon as a field has no value
    private fun applyInputs() {
        val indicator = indicator ?: return
        val period = periodView.value ?: return
        // toInt drops any fraction; because the picker shows zero decimals it holds whole values,
        // so 20.0 gives 20.
        indicator.period = period.toInt()
        val shift = shiftView.value ?: return
        indicator.shift = shift.toInt()
        val deviations = deviationView.value ?: return
        indicator.deviations = deviations
        // Stores the id of the selected row rather than its label, e.g. position 1 stores "open".
        indicator.apply = applyToAdapter.getItem(applyPickerView.selectedItemPosition)!!.id

        presenter.saveIndicator(indicator)
    }

    companion object {
        private const val EXTRA_INDICATOR_KEY: String = "EXTRA_INDICATOR"
        val extraKey
            get() = EXTRA_INDICATOR_KEY

        /**
         * Passes the indicator string as an extra under extraKey; this class writes that extra but
         * does not read it.
         */
        fun start(context: Activity, indicator: String) {
            context.startActivity(Intent(context, BollingerActivity::class.java).apply {
                putExtra(extraKey, indicator)
            })
        }
    }
}
