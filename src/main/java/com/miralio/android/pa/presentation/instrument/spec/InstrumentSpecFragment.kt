/*
 * Shows an instrument's trading specification: minimum, maximum and step volume, contract size,
 * spread unit and stop level. The injected presenter is attached in onViewCreated and destroyed in
 * onDestroyView, which ties its work to the lifetime of the fragment's view. The presenter
 * delivers data through showInstrument, and this fragment formats each field into its own text
 * view.
 */
package com.miralio.android.pa.presentation.instrument.spec

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_instrument_spec.*
import unnamed.BaseFragment2
import unnamed.InstrumentPresenter
import unnamed.InstrumentSpecView
import unnamed.InstrumentUtils
import unnamed.KycFlowController
import unnamed.SpreadUnit
import unnamed.toNiceFormat
import unnamed.toPointFormat

class InstrumentSpecFragment : BaseFragment2(), InstrumentSpecView {

    @Inject lateinit var presenter: InstrumentPresenter
    @Inject lateinit var stateMachine: KycFlowController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_instrument_spec, container, false)
    }

    override fun onDestroyView() {
        // The presenter is released before the base class tears the view down, matching the attach
        // in onViewCreated.
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached after super so the inflated views exist before the presenter can call
        // showInstrument.
        presenter.attachView(this)
    }

    override fun showInstrument(instrument: Instrument) {
        minVolumeView.text = instrument.volumeMin.toNiceFormat()
        maxVolumeView.text = instrument.volumeMax.toNiceFormat()
        stepVolumeView.text = instrument.volumeStep.toNiceFormat()
        contractSizeView.text = instrument.contractSize.toNiceFormat()
        // Exhaustive over SpreadUnit: Points shows a localized label, while a custom unit shows
        // its own unit text.
        spreadUnitView.text = when (val spreadUnit = InstrumentUtils.getSpreadUnit(instrument)) {
            SpreadUnit.Points -> getString(R.string.instrument_spec_view_text_points)
            is SpreadUnit.CustomSpreadUnit -> spreadUnit.unit
        }
        // The stop level is divided by 10 before point formatting, so a stop level of 25 is
        // formatted from 2.5.
        stopLevelView.text = (instrument.stopLevel / 10f).toPointFormat()
    }

}
