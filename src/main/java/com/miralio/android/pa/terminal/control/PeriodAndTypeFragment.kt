/*
 * Lets the user pick a chart period and a chart type from two popup menus anchored to periodView
 * and chartTypeView. The presenter fills the adapters through setPeriods and setTypes and marks
 * the current choice through setSelectedPeriod and setSelectedType. A tap in a popup goes back
 * through onPeriodSelected or onTypeSelected and then closes that popup. Popups and listeners are
 * wired in onViewCreated before the presenter is attached. In onDestroyView both popups are
 * dismissed and the presenter is destroyed.
 */
package com.miralio.android.pa.terminal.control

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.miralio.android.pa.terminal.data.candles.Period
import com.miralio.trader.watch.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_period_and_type.*
import unnamed.BaseFragment2
import unnamed.ChartType
import unnamed.PeriodAdapter
import unnamed.PopupMenuController
import unnamed.PopupMenuController.POPUP_POSITION
import unnamed.TerminalPresenter
import unnamed.TerminalView
import unnamed.ToolListAdapter
import unnamed.toIconRes

class PeriodAndTypeFragment : BaseFragment2(), TerminalView {

    @Inject
    lateinit var presenter: TerminalPresenter

    /**
     * Lazy, because requireContext() is unavailable at construction. The first access must happen
     * while the fragment is attached.
     */
    val periodAdapter by lazy { PeriodAdapter(requireContext()) }

    val chartTypeAdapter by lazy { ToolListAdapter(requireContext()) }

    /**
     * The popup controllers live as long as the fragment rather than its view, so releasePopups
     * dismisses them separately.
     */
    private val periodPopup = PopupMenuController()
    private val chartTypePopup = PopupMenuController()

    override fun setSelectedType(chartType: ChartType?) {
        chartTypeAdapter.setSelectedItem(chartType)
        // A null type clears the icon instead of leaving the old one in place.
        chartType?.also { chartTypeView.setImageResource(chartType.toIconRes()) } ?: chartTypeView.setImageDrawable(null)
    }

    override fun setSelectedPeriod(period: Period?) {
        periodAdapter.setSelectedPeriod(period)
        // A null period shows empty text.
        periodView.text = period?.name ?: ""
    }

    override fun setTypes(types: List<ChartType>) {
        chartTypeAdapter.addAll(types)
    }

    override fun setPeriods(periods: List<Period>) {
        periodAdapter.addAll(periods)
    }

    fun releasePopups() {
        periodPopup.dismiss()
        chartTypePopup.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_period_and_type, container, false)
    }

    override fun onDestroyView() {
        presenter.destroy()
        // The popups are anchored to views of this layout, so they are dismissed as the view goes
        // away.
        releasePopups()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The period menu opens to the right of its anchor, and the type menu opens below its
        // anchor.
        periodPopup.setPosition(POPUP_POSITION.RIGHT)
        chartTypePopup.setPosition(POPUP_POSITION.BOTTOM)

        periodPopup.setAdapter(periodAdapter)
        chartTypePopup.setAdapter(chartTypeAdapter)

        chartTypeView.setOnClickListener { chartTypePopup.show(chartTypeView) }
        periodView.setOnClickListener { periodPopup.show(periodView) }

        // Forward the chosen period to the presenter, then close the menu.
        periodAdapter.periodSelectedListener = {
            presenter.onPeriodSelected(it)
            periodPopup.dismiss()
        }

        chartTypeAdapter.onItemClick = {
            presenter.onTypeSelected(it)
            chartTypePopup.dismiss()
        }

        // Attached last, so any set* call the presenter makes finds the adapters, popups and
        // listeners already wired.
        presenter.attachView(this)
    }
}
