/*
 * Lets the user edit a Parabolic SAR indicator's acceleration step and maximum in two bounded
 * number pickers. After setup, the activity attaches itself to the injected presenter, and
 * showIndicator keeps the indicator and fills both pickers. OK writes the picker values back onto
 * that object and passes it to saveIndicator before finishing, while close and cancel finish
 * without saving.
 */
package com.miralio.android.pa.terminal.layer.sar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_parabolic_sar.*
import unnamed.IndicatorPresenter3
import unnamed.ParabolicSarView

class ParabolicSarActivity : DaggerTerminalActivity(), ParabolicSarView {
    @Inject
    lateinit var presenter: IndicatorPresenter3
    /**
     * Null until showIndicator runs; while it is null, OK finishes without saving.
     */
    private var indicator: Indicator.ParabolicSAR? = null

    override fun onContentReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_parabolic_sar)

        // The step runs from 0.01 to 0.10 in hundredths, e.g. 0.02 then 0.03.
        stepView.apply {
            setMinimumValue(0.01)
            setMaximumValue(0.10)
            setDecimalSize(2)
            setStepValue(0.01)
        }
        // The maximum runs from 0.1 to 1.0 in tenths, so its lowest value equals the step's
        // highest value of 0.10.
        maximumView.apply {
            setMinimumValue(0.1)
            setMaximumValue(1.0)
            setDecimalSize(1)
            setStepValue(0.1)
        }

        closeView.setOnClickListener { finish() }
        cancelView.setOnClickListener { finish() }
        // applyInputs runs before finish, so any save is requested while the activity is still
        // open; finish runs even when nothing was saved.
        okView.setOnClickListener {
            applyInputs()
            finish()
        }

        presenter.attachView(this)
    }

    override fun showIndicator(indicator: Indicator.ParabolicSAR) {
        this.indicator = indicator
        stepView.value = indicator.step
        maximumView.value = indicator.maximum
    }

    // Stops without saving as soon as a field has no value
    private fun applyInputs() {
        val indicator = indicator ?: return
        val step = stepView.value ?: return
        indicator.step = step
        val maximum = maximumView.value ?: return
        indicator.maximum = maximum

        presenter.saveIndicator(indicator)
    }

    companion object {
        private const val EXTRA_INDICATOR_KEY: String = "EXTRA_INDICATOR"
        val extraKey
            get() = EXTRA_INDICATOR_KEY

        /**
         * Puts the indicator string under extraKey, which returns the private constant so readers
         * can use the same name.
         */
        fun start(context: Activity, indicator: String) {
            context.startActivity(Intent(context, ParabolicSarActivity::class.java).apply {
                putExtra(extraKey, indicator)
            })
        }
    }
}
