/*
 * Shows one trading instrument's specification as a list of label and value rows. The companion
 * start() puts the instrument name into the intent, and the activity reads it lazily to open the
 * calculator. onContentReady sets the layout, wires the close and calculator buttons, logs the
 * screen event and gets InstrumentViewModel from the injected factory. Each non-null instrument
 * that the view model's live data emits goes to showSpecs, which clears the container and rebuilds
 * the rows through addSpecRow.
 */
package com.miralio.android.pa.terminal.spec

import unnamed.DisplayFormats

import androidx.lifecycle.Observer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.miralio.android.pa.analytics.CalculatorStartEvent
import com.miralio.android.pa.analytics.TermInstrumentSpecsScreenEvent
import com.miralio.android.pa.terminal.base.DaggerTerminalActivity
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.trader.watch.R

import javax.inject.Inject

import unnamed.AnalyticsTracker2
import unnamed.SpreadUnit
import unnamed.InstrumentUtils
import unnamed.InstrumentViewModel
import unnamed.Navigator
import unnamed.ViewModelFactory
import unnamed.ViewUtils

class InstrumentSpecActivity : DaggerTerminalActivity() {

    private lateinit var viewModel: InstrumentViewModel

    /**
     * Lazy, so the intent extra is read on first use rather than at construction. The value is
     * null if the extra was never put.
     */
    private val instrumentName = lazy {
        intent.getStringExtra(INSTRUMENT_NAME)
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var factory: ViewModelFactory

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_calculator -> {
            // let { true } makes the menu item count as handled whatever the navigator call
            // returns.
            navigator.openCalculatorForSymbol(this, instrumentName.value).let { true }
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onContentReady(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_terminal_instrument_spec)

        findViewById<ImageView>(R.id.closeView).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.calculatorView).run {
            ViewUtils.setVisible(this, false)
        }

        findViewById<ImageView>(R.id.calculatorView).setOnClickListener {
            AnalyticsTracker2.trackEvent(
                CalculatorStartEvent(
                    instrumentNameOf(), "terminal"
                )
            )
            // Inside this listener lambda, this is the activity, not the clicked view, so the
            // activity is the navigation context.
            navigator.openCalculatorForSymbol(this, this.instrumentNameOf())
        }

        AnalyticsTracker2.trackEvent(TermInstrumentSpecsScreenEvent)

        viewModel = ViewModelProvider(
            this,
            factory
        ).get(InstrumentViewModel::class.java)

        // The observer is bound to this activity's lifecycle. A null emission is ignored, so the
        // rows already shown stay on screen.
        viewModel.instrumentLiveData.observe(this, Observer {
            if (it != null) {
                showSpecs(it)
            }
        })
    }

    private fun showSpecs(instument: Instrument) {
        findViewById<TextView>(R.id.titleView).text =
            InstrumentUtils.toSymbolFormat(InstrumentUtils.getNormalSymbol(instument), this)

        // Clearing first makes each new emission replace the rows instead of appending another set
        // below the old ones.
        findViewById<LinearLayout>(R.id.containerView).removeAllViews()

        // Rows appear in the order of these calls, because addSpecRow appends each one to the end
        // of the container.
        addSpecRow(
            R.string.terminal_spec_view_min_volume,
            DisplayFormats.toFixedTwoDecimals(instument.volumeMin)
        )

        addSpecRow(
            R.string.terminal_spec_view_contract_size,
            DisplayFormats.toNiceFormat(instument.contractSize)
        )

        addSpecRow(
            R.string.terminal_spec_view_max_volume,
            DisplayFormats.toFixedTwoDecimals(instument.volumeMax)
        )

        addSpecRow(
            R.string.terminal_spec_view_spread_units, getSpreadUnitsText(instument)
        )

        addSpecRow(
            R.string.terminal_spec_view_step,
            DisplayFormats.toNiceFormat(instument.volumeStep)
        )

        // The level is divided by 10 before point formatting; for example, a stopLevel of 25
        // becomes 2.5f.
        addSpecRow(
            R.string.terminal_spec_view_stop_level,
            DisplayFormats.toPointFormat(instument.stopLevel.toFloat() / 10)
        )
    }

    /**
     * Turns the instrument's spread unit into display text: Points uses a localized string
     * resource, and a custom unit shows its own unit text as is.
     */
    fun getSpreadUnitsText(instrument: Instrument): String {
        val units = InstrumentUtils.getSpreadUnit(
            instrument
        )

        // This `when` is the return value with no else branch, so it must cover every
        // SpreadUnit. A new kind needs a branch here.
        return when (units) {
            SpreadUnit.Points -> {
                getString(R.string.instrument_spec_view_text_points)
            }

            is SpreadUnit.CustomSpreadUnit -> {
                units.unit
            }
        }
    }

    /**
     * The container is passed so the row gets its layout params, but with attachToRoot false. The
     * explicit addView below is therefore the only place the row is attached. The row is returned
     * for callers that want it.
     */
    fun addSpecRow(title: Int, value: String): View {
        val view = LayoutInflater.from(this).inflate(
            R.layout.item_account_specs,
            findViewById<LinearLayout>(R.id.containerView),
            false
        )

        view.findViewById<TextView>(R.id.labelView).setText(title)
        view.findViewById<TextView>(R.id.valueView).setText(value)

        findViewById<LinearLayout>(R.id.containerView).addView(view)

        return view
    }

    /**
     * Can be null when the activity was started without the extra.
     */
    private fun instrumentNameOf() = this.instrumentName.value

    companion object {
        private const val INSTRUMENT_NAME = "instrument"

        /**
         * Takes an Activity, so startActivity needs no new-task flag.
         */
        fun start(context: Activity, instrument: String) {
            context.startActivity(Intent(context, InstrumentSpecActivity::class.java).apply {
                putExtra(INSTRUMENT_NAME, instrument)
            })
        }
    }
}
