/*
 * Edits one moving-average indicator: its period, shift, averaging method and the price it applies
 * to. onContentReady configures the two numeric inputs and both spinners, then attaches the
 * presenter, which supplies the indicator through showMovingAverage. That method keeps a reference
 * to the indicator and fills the controls from it. OK writes the control values back onto that
 * same object in saveChanges and hands it to the presenter before closing, while close and cancel
 * just finish. The id/label lists built in the setup methods are shared by the spinners and by
 * showMovingAverage, which maps a stored id back to a spinner position.
 */
package com.miralio.android.pa.terminal.layer.average

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_moving_average.*
import unnamed.IdLabel
import unnamed.IndicatorPresenter
import unnamed.IndicatorView

class MovingAverageActivity : DaggerTerminalActivity(), IndicatorView {

    companion object {

        val indicatorExtraKey = "EXTRA_INDICATOR"

        /**
         * The indicator id travels as a string extra under indicatorExtraKey.
         */
        fun start(context: Activity, indicator: String) {
            val intent = Intent(context, MovingAverageActivity::class.java)
            intent.putExtra(indicatorExtraKey, indicator)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: IndicatorPresenter

    /**
     * Null until showMovingAverage runs; saveChanges does nothing while it is null.
     */
    private var indicator: Indicator.MovingAverage? = null
    private lateinit var methodAdapter: ArrayAdapter<IdLabel>
    private lateinit var applyToAdapter: ArrayAdapter<IdLabel>
    private lateinit var methodList: List<IdLabel>
    private lateinit var applyToList: List<IdLabel>

    private fun saveChanges() {
        indicator ?: return
        // Number inputs hold doubles, truncated to Int here (14.0 becomes 14). A null value ends
        // the save, and because period is written before shift is read, a null shift leaves a
        // changed period on the object without saving it.
        periodView.value?.let { indicator!!.period = it.toInt() } ?: return
        shiftView.value?.let { indicator!!.shift = it.toInt() } ?: return
        // Selected positions index the same adapters built in the setup methods, so the stored
        // value is the id, such as "exponential", not the label; the !! assumes each spinner has a
        // selection.
        indicator!!.method = methodAdapter.getItem(methodPickerView.selectedItemPosition)!!.id
        indicator!!.apply = applyToAdapter.getItem(applyPickerView.selectedItemPosition)!!.id
        presenter.saveIndicator(indicator!!)
    }

    private fun setupApplyPicker() {
        // These ids are what gets stored in indicator.apply, while the labels come from string
        // resources for display.
        applyToList = listOf<IdLabel>(
            IdLabel("close", getString(R.string.terminal_moving_average_view_label_apply_close)),
            IdLabel("open", getString(R.string.terminal_moving_average_view_label_apply_open)),
            IdLabel("high", getString(R.string.terminal_moving_average_view_label_apply_high)),
            IdLabel("low", getString(R.string.terminal_moving_average_view_label_apply_low))
        )
        applyToAdapter = ArrayAdapter<IdLabel>(
            this,
            android.R.layout.simple_spinner_item,
            applyToList
        )
        applyToAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        applyPickerView.adapter = applyToAdapter
    }

    private fun setupMethodPicker() {
        methodList = listOf<IdLabel>(
            IdLabel("simple", getString(R.string.terminal_moving_average_view_label_method_simple)),
            IdLabel(
                "exponential",
                getString(R.string.terminal_moving_average_view_label_method_exponential)
            )
        )
        methodAdapter =
            ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                methodList
            )
        methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        methodPickerView.adapter = methodAdapter
    }

    /**
     * Period is limited to whole numbers from 2 to 200 and shift to whole numbers from 0 to 200,
     * both stepping by 1.
     */
    override fun onContentReady(state: Bundle?) {
        setContentView(R.layout.activity_moving_average)
        periodView.setMinimumValue(2.0)
        periodView.setMaximumValue(200.0)
        periodView.setDecimalSize(0)
        periodView.setStepValue(1.0)

        shiftView.setMinimumValue(0.0)
        shiftView.setMaximumValue(200.0)
        shiftView.setDecimalSize(0)
        shiftView.setStepValue(1.0)

        closeView.setOnClickListener { finish() }
        cancelView.setOnClickListener { finish() }
        // Finishes even when saveChanges returned early, so missing input is dropped without a
        // save.
        okView.setOnClickListener {
            saveChanges()
            finish()
        }
        // The pickers must exist before attachView because showMovingAverage reads methodList,
        // applyToList and their adapters, which are lateinit.
        setupMethodPicker()
        setupApplyPicker()
        presenter.attachView(this)
    }

    override fun showMovingAverage(indicator: Indicator.MovingAverage) {
        this.indicator = indicator
        periodView.value = indicator.period.toDouble()
        shiftView.value = indicator.shift.toDouble()
        val methodOption =
            methodList.find { it.id == indicator.method }
        // An id that is not in the list gives a null option, and ArrayAdapter.getPosition returns
        // -1 for it.
        methodPickerView.setSelection(methodAdapter.getPosition(methodOption))
        val applyOption = applyToList.find { it.id == indicator.apply }
        applyPickerView.setSelection(applyToAdapter.getPosition(applyOption))
    }
}
