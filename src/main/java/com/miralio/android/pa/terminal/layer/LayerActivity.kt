/*
 * Shows the indicator layers for a chart as a list, lets each one be switched on or off, and opens
 * the matching editor screen when its settings are tapped. The injected presenter is attached at
 * the end of onContentReady, after the list and its adapter delegate are set up, and lists come
 * back through setIndicators. Toggles, clear-all and the close and apply buttons all report to the
 * presenter, and editors are separate activities started with the indicator id.
 */
package com.miralio.android.pa.terminal.layer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.layer.average.MovingAverageActivity
import com.miralio.android.pa.terminal.layer.bollinger.BollingerActivity
import com.miralio.android.pa.terminal.layer.sar.ParabolicSarActivity
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_layers.*
import androidx.recyclerview.widget.DividerItemDecoration
import unnamed.IndicatorListAdapter
import unnamed.IndicatorsPresenter
import unnamed.IndicatorsView

class LayerActivity : DaggerTerminalActivity(), IndicatorsView {

    companion object {

        val symbolExtraKey = "EXTRA_SYMBOL"

        /**
         * Starts this screen with the symbol stored under symbolExtraKey; the caller must be an
         * Activity because startActivity is called on it directly.
         */
        fun start(context: Activity, symbol: String) {
            val intent = Intent(context, LayerActivity::class.java)
            intent.putExtra(symbolExtraKey, symbol)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: IndicatorsPresenter

    /**
     * Picks the editor by the indicator's subtype and passes only its id; null or any other
     * subtype opens nothing.
     */
    private fun openEditor(indicator: Indicator?) {
        if (indicator is Indicator.MovingAverage) {
            MovingAverageActivity.start(this, indicator.id)
        } else if (indicator is Indicator.BollingerBands) {
            BollingerActivity.start(this, indicator.id)
        } else if (indicator is Indicator.ParabolicSAR) {
            ParabolicSarActivity.start(this, indicator.id)
        }
    }

    /**
     * Shows the list and rebinds clear-all on every call, so the button disables each indicator of
     * the latest list received, one presenter call per item; an empty list makes it do nothing.
     */
    override fun setIndicators(list: List<Indicator>) {
        listView.setData(list)
        clearAllView.setOnClickListener {
            for (indicator in list) {
                presenter.setIndicatorEnabled(indicator, false)
            }
        }
    }

    override fun onContentReady(state: Bundle?) {
        setContentView(R.layout.activity_layers)
        // Both buttons only report to the presenter; neither calls finish here.
        closeView.setOnClickListener { presenter.trackIndicatorsDisplayed() }
        applyView.setOnClickListener { presenter.trackIndicatorsDisplayed() }
        // 1 = vertical orientation
        listView.addItemDecoration(DividerItemDecoration(this, 1))
        listView.addDelegate(IndicatorListAdapter().apply {
            // Checkbox changes go straight to the presenter with the new state, while settings
            // taps are routed through openEditor.
            checkedChangeListener = { indicator: Indicator, state: Boolean ->
                presenter.setIndicatorEnabled(indicator, state)
            }
            settingsListener = {
                openEditor(it)
            }
        })
        // Attached last, so anything the presenter delivers lands in a list that already has its
        // divider and delegate.
        presenter.attachView(this)
    }

    override fun onTerminalDestroy() {
        presenter.destroy()
    }
}
