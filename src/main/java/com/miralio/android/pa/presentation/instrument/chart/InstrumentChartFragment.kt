/*
 * Shows an instrument's price history as a filled line chart with dashed min and max marker lines,
 * together with the latest bid and a coloured percent change. InstrumentChartFragment builds the
 * chart in onViewCreated and then attaches itself to the injected SymbolChartPresenter. From then
 * on it receives data through the InstrumentView callbacks showHistory, showQuote, showPrice and
 * showInstrument. Picking a period tab sends that period to the presenter and swaps the x-axis
 * label formatter, while showInstrument swaps the price formatter used for the bid and the min/max
 * labels. The presenter is destroyed along with the view.
 */
package com.miralio.android.pa.presentation.instrument.chart

import android.graphics.DashPathEffect
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.chart.CandleChart
import com.miralio.trader.watch.R
import com.google.android.material.tabs.TabLayout
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import unnamed.Navigator
import unnamed.BaseFragment2
import unnamed.Candle2
import unnamed.LineDataRenderer
import androidx.core.content.ContextCompat
import unnamed.DimensionUtils
import unnamed.DisplayFormats
import unnamed.InstrumentView
import unnamed.LineRenderer
import unnamed.SessionState
import unnamed.SymbolChartPresenter
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import unnamed.TimeFormatter
import unnamed.AxisValueFormatter

class InstrumentChartFragment : BaseFragment2(R.layout.fragment_instrument_chart),
    InstrumentView {

    @Inject
    lateinit var presenter: SymbolChartPresenter
    @Inject
    lateinit var navigator: Navigator
    @Inject
    lateinit var initPeriod: Period

    /**
     * The colours and dimensions are lazy because they need the context, which exists only once
     * the fragment is attached; each is resolved on first use and then cached.
     */
    private val corporateColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_corporate)
    }
    private val whiteColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.white)
    }
    private val monochromeColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_monochrome_30)
    }
    /**
     * 12dp is converted to pixels and truncated to an Int, then widened back to a Float where the
     * label paints use it.
     */
    private val labelTextSize by lazy {
        DimensionUtils.dpToPx(
            12f,
            context
        ).toInt()
    }
    private val gridLineWidth by lazy {
        DimensionUtils.dpToPx(0.5f, context).toFloat()
    }
    private val contentPaddingTop by lazy {
        DimensionUtils.dpToPx(10f, context).toFloat()
    }
    private val contentPaddingBottom by lazy {
        DimensionUtils.dpToPx(10f, context).toFloat()
    }

    lateinit var minLineRenderer: LineRenderer
    lateinit var maxLineRenderer: LineRenderer
    /**
     * The dash is 10px on and 5px off, shared by the min and max line paints.
     */
    private val dashPathEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
    /**
     * The pattern is fixed at construction with the default locale, giving dates such as "5 Mar";
     * timeFormat instead uses the locale's short clock time.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("d MMM", Locale.getDefault())
    private val timeFormat: DateFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT)

    /**
     * These are mutable function fields rather than fixed formatters, so later assignments change
     * how the next labels and prices are rendered without reconfiguring the chart.
     */
    private var timeLabelFormatter: (Long) -> String = { value: Long -> timeFormat.format(value) }
    private var priceFormatter: (Double) -> String = { value: Double -> value.toString() }

    override fun showHistory(
        candles: List<Candle2>,
        period: Period
    ) {
        val chart = requireView().findViewById<CandleChart>(unnamed.ResourceIds3.chartView)
        chart.setCandleEntries(candles)

        // An empty history clears both markers, so they never point at candles from a previous
        // period.
        if (candles.isEmpty()) {
            minLineRenderer.item = null
            maxLineRenderer.item = null
        } else {
            if (period == Period.DAY) {
                // custom range for chart
                chart.setRange(0f, 24f * 4)
            } else {
                chart.fitToData()
            }

            // The non-null assertions cannot fail because the list is known to be non-empty here;
            // on ties, the first candle in the list is chosen.
            val maxPrice =
                candles.maxBy { it.price }!!
            val minPrice =
                candles.minBy { it.price }!!

            // The label text uses the priceFormatter current at this moment, so before
            // showInstrument has run it is plain Double.toString output.
            minLineRenderer.item = SessionState().apply {
                assign(
                    minPrice.price,
                    minPrice.time,
                    priceFormatter(minPrice.price.toDouble())
                )
                setTagAndLevel("Min", SessionState.DEFAULT_LEVEL)
            }

            maxLineRenderer.item = SessionState().apply {
                assign(
                    maxPrice.price,
                    maxPrice.time,
                    priceFormatter(maxPrice.price.toDouble())
                )
                setTagAndLevel("Max", SessionState.DEFAULT_LEVEL)
            }
        }
    }

    override fun showPrice(value: Double?) {
        if (value != null) {
            // A null value clears the change text rather than leaving a stale percentage on
            // screen.
            requireView().findViewById<TextView>(unnamed.ResourceIds3.changeView).text =
                    DisplayFormats.percentColoredText(value, requireContext())
        } else {
            requireView().findViewById<TextView>(unnamed.ResourceIds3.changeView).text = null
        }
    }

    override fun showQuote(quote: Quote) {
        requireView().findViewById<TextView>(unnamed.ResourceIds3.priceView).text =
                priceFormatter(quote.bid)
    }

    override fun showInstrument(instrument: Instrument) {
        // This affects only text formatted afterwards; the bid and the min/max labels already on
        // screen keep their old format until the next showQuote or showHistory.
        priceFormatter = { value: Double -> DisplayFormats.toInstrumentPriceFormat(value, instrument) }
    }

    override fun onDestroyView() {
        // The presenter is destroyed before super.onDestroyView, while the view still exists.
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupChart initialises the lateinit min and max renderers that showHistory dereferences,
        // so it must run before the presenter is attached and can call back.
        setupChart()
        presenter.attachView(this)

        val periodView = requireView().findViewById<TabLayout>(unnamed.ResourceIds3.periodView)
        val tabs = listOf(
            periodView.newTab().setText(R.string.instrument_details_view_label_hour)
                .setTag(Period.HOUR),
            periodView.newTab().setText(R.string.instrument_details_view_label_day)
                .setTag(Period.DAY),
            periodView.newTab().setText(R.string.instrument_details_view_label_week)
                .setTag(Period.WEEK),
            periodView.newTab().setText(R.string.instrument_details_view_label_month)
                .setTag(Period.MONTH)
        )

        tabs.forEach(periodView::addTab)
        periodView.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab) {
                // The cast holds because every tab created above carries a Period tag.
                presenter.setPeriod(tab.tag as Period)
                when(tab.tag) {
                    // HOUR and DAY axes show clock times, while WEEK and MONTH axes show
                    // day-and-month dates.
                    Period.HOUR, Period.DAY -> timeLabelFormatter = { value: Long -> timeFormat.format(value) }
                    Period.WEEK, Period.MONTH -> timeLabelFormatter = { value: Long -> dateFormat.format(value) }
                }
            }
        })

        // Runs before selectTab, so the formatter chosen by the selected tab is kept for the
        // first labels.
        timeLabelFormatter = { value: Long -> timeFormat.format(value) }
        // If initPeriod matches none of the four tags, the second tab, DAY, is selected.
        periodView.selectTab(
            tabs.find { it.tag == initPeriod } ?: tabs[1]
        )
    }

    private fun setupChart() {
        val chart = requireView().findViewById<CandleChart>(unnamed.ResourceIds3.chartView)
        // data
        chart.dataRenderer = LineDataRenderer().apply {
            color = corporateColor
            // The line is 2dp wide, converted to pixels at setup time.
            width = DimensionUtils.dpToPx(
                2f,
                context
            )
            isFilled = true
        }

        // x axis
        chart.xAxisRenderer.apply {
            isEnabled = false
            // The lambda reads timeLabelFormatter on every call instead of capturing its current
            // value, which is what lets tab selection change the x-axis labels later.
            timeFormatter = TimeFormatter {
                timeLabelFormatter(
                    it
                )
            }
            labelColor = monochromeColor
        }
        // y axis
        chart.yAxisRenderer.apply {
            isEnabled = true
            labelColor = monochromeColor
            axisPaint = Paint().apply {
                color = monochromeColor
                strokeWidth = 1f
                style = Paint.Style.STROKE
            }
            // The y axis uses the stateless PriceAxisFormatter, not the instrument-specific
            // priceFormatter.
            formatter = PriceAxisFormatter
        }

        // The min and max renderers are configured identically; they differ only in the
        // SessionState item that showHistory assigns them.
        minLineRenderer = LineRenderer(chart).apply {
            fillPaint = Paint().apply {
                color = monochromeColor
                isAntiAlias = true
            }
            linePaint = Paint().apply {
                style = Paint.Style.STROKE
                color = whiteColor
                pathEffect = dashPathEffect
                isAntiAlias = true
                strokeWidth = gridLineWidth
            }
            labelPaint = Paint().apply {
                color = whiteColor
                textSize = labelTextSize.toFloat()
                isAntiAlias = true
            }
            labelOffset = DimensionUtils.dpToPx(10f, context)
            labelEnabled = true
        }

        maxLineRenderer = LineRenderer(chart).apply {
            fillPaint = Paint().apply {
                color = monochromeColor
                isAntiAlias = true
            }
            linePaint = Paint().apply {
                style = Paint.Style.STROKE
                color = whiteColor
                pathEffect = dashPathEffect
                isAntiAlias = true
                strokeWidth = gridLineWidth
            }
            labelPaint = Paint().apply {
                color = whiteColor
                textSize = labelTextSize.toFloat()
                isAntiAlias = true
            }
            labelOffset = DimensionUtils.dpToPx(10f, context)
            labelEnabled = true
        }

        chart.addOverlayRenderer(minLineRenderer)
        chart.addOverlayRenderer(maxLineRenderer)
        // View.findViewById matches the view's own id first, so this call returns the chart itself
        // and disables it.
        chart.findViewById<View>(unnamed.ResourceIds3.chartView).isEnabled =
            false

        // other
        chart.setMaxXRange(200f)
        chart.contentPaddingTop = contentPaddingTop
        chart.contentPaddingBottom = contentPaddingBottom
    }

    /**
     * It is an object because it holds no state; each axis value is formatted with
     * DisplayFormats.toQuoteFormat, independent of the loaded instrument.
     */
    object PriceAxisFormatter :
        AxisValueFormatter {
        override fun formatAxisValue(value: Float) = DisplayFormats.toQuoteFormat(
            value
        )
    }
}
