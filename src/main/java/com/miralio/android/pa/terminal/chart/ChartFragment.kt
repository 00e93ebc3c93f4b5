/*
 * Acts as the chart screen's view for ChartPresenter. onViewCreated styles the axes, builds the
 * renderers and registers them on the chart in background, clipped and overlay layers, then
 * attaches to the presenter. The presenter drives the screen through the ChartView2 overrides.
 * Most of them only write values into series holders (SessionState, RangeSeries, OrderDateSet)
 * that the renderers were given at setup, so a data update never rebuilds a renderer. Quote
 * updates animate the bid and ask lines and the spread range from their previous values. The
 * lateinit renderers exist only after onViewCreated, so ChartView2 calls must come after it.
 */
package com.miralio.android.pa.terminal.chart

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.direction
import com.miralio.android.pa.domain.model.opinion
import com.miralio.android.pa.domain.model.shortTimeFrame
import com.miralio.android.pa.terminal.data.candles.Period
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.trader.watch.R
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_chart.*
import unnamed.AnalyticsLevels
import unnamed.AnalyticsMarker
import unnamed.BandRenderer
import unnamed.BaseFragment2
import unnamed.LineRenderer
import unnamed.BidAskSpreadRenderer
import unnamed.CandlestickRenderer
import unnamed.Candle2 as Candle
import unnamed.ChartPresenter
import unnamed.ChartRenderer
import unnamed.ChartStateListener
import unnamed.ChartType
import unnamed.ChartView2
import androidx.core.content.ContextCompat
import unnamed.DimensionUtils
import unnamed.IndicatorStyleFactory
import unnamed.LineChartRenderer
import unnamed.LineDataRenderer
import unnamed.OhlcBarRenderer
import unnamed.OrderDateSet
import unnamed.OrderItem
import unnamed.OrderLabelRenderer
import unnamed.OrderLineRenderer
import unnamed.PendingOrdersRenderer
import unnamed.PointRenderer
import unnamed.PriceLineRenderer
import unnamed.PulseIndicator
import unnamed.RangeSeries
import unnamed.SessionState
import unnamed.TimeLabelOverlay
import unnamed.isVisibleIf
import unnamed.resolveColorAttr

/**
 * Series holders and formatters are fields, so they outlive the view. The lateinit renderers are
 * created again in each onViewCreated and handed the same holders.
 */
class ChartFragment : BaseFragment2(), ChartView2 {

    /**
     * onViewCreated attaches this fragment to the presenter as its last step, and onDestroyView
     * destroys the presenter.
     */
    @Inject
    lateinit var presenter: ChartPresenter

    /**
     * Each holder is written by a setter below and read by the renderer it was passed to in
     * onViewCreated. Setters only mutate these objects and never replace them, so renderers keep a
     * valid reference.
     */
    private val bidSeries = SessionState()
    private val askSeries = SessionState()
    private val spreadRange = RangeSeries()
    private val resistanceSeries = SessionState()
    private val supportSeries = SessionState()
    private val pivotSeries = SessionState()
    private val orderSeries = SessionState()
    private val upperBand = RangeSeries()
    private val lowerBand = RangeSeries()

    /**
     * Shared with analyticsRenderer. onViewCreated sets their colour and stroke width, and
     * showAnalytics changes only their alpha and passes them in again.
     */
    private val downPaint = Paint()
    private val upPaint = Paint()

    /**
     * Each colour resolves through requireContext on first read, so it must not be read before the
     * fragment is attached; the first read happens in onViewCreated.
     */
    private val axisTextColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_monochrome_0)
    }

    private val gridColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_monochrome_30)
    }

    private val accentColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_corporate)
    }

    private val whiteColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.white)
    }

    private val sellColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_danger)
    }

    private val buyColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_interactive)
    }

    private val successColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.c_success)
    }

    private val pointColor by lazy {
        ContextCompat.getColor(requireContext(), R.color.blue_00ccff)
    }

    private val labelColor by lazy {
        requireContext().resolveColorAttr(android.R.attr.textColorPrimaryInverse)
    }

    /**
     * Each dp size is converted to pixels once, on first read. Sizes kept as Int are the ones
     * assigned to properties without toFloat.
     */
    private val axisTextSize by lazy { DimensionUtils.toPixels(10f, context).toFloat() }
    private val pointTextSize by lazy { DimensionUtils.toPixels(14f, context).toFloat() }
    private val orderTextSize by lazy { DimensionUtils.toPixels(10f, context).toFloat() }
    private val lineLabelTextSize by lazy { DimensionUtils.toPixels(12f, context) }
    private val orderLabelWidth by lazy { DimensionUtils.toPixels(4f, context) }
    private val orderLineWidth by lazy { DimensionUtils.toPixels(2f, context).toFloat() }
    private val pendingLabelPadding by lazy { DimensionUtils.toPixels(4f, context) }
    private val pendingLineWidth by lazy { DimensionUtils.toPixels(2f, context) }
    /**
     * The dash lengths of 10 on and 5 off are raw pixels and are not scaled by density like the
     * sizes above.
     */
    private val dashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)

    /**
     * Landscape gets 30 dp of top padding and no bottom padding, portrait 100 dp on both sides.
     * Because the value is lazy, it is fixed at first read for this fragment instance.
     */
    private val contentPaddingTop by lazy {
        val topPadding = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 30f else 100f
        DimensionUtils.toPixels(topPadding, context).toFloat()
    }

    private val contentPaddingBottom by lazy {
        val bottomPadding = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 0f else 100f
        DimensionUtils.toPixels(bottomPadding, context).toFloat()
    }

    private val yAxisWidth by lazy { DimensionUtils.toPixels(20f, context).toFloat() }
    private val pointLabelPadding by lazy { DimensionUtils.toPixels(4f, context) }
    private val axisLabelTextSize by lazy { DimensionUtils.toPixels(10f, context).toFloat() }
    private val markerStrokeWidth by lazy { DimensionUtils.toPixels(2f, context).toFloat() }
    private val strokeWidth by lazy { DimensionUtils.toPixels(1f, context).toFloat() }

    /**
     * Both band renderers share this single paint instance, so any change to it shows on the upper
     * and lower bands alike.
     */
    private val bandPaint by lazy {
        Paint().apply {
            color = accentColor
            style = Paint.Style.STROKE
            strokeWidth = DimensionUtils.toPixels(1f, context).toFloat()
            isAntiAlias = true
        }
    }

    /**
     * Built in onViewCreated over the chart's candle data set and shared by OrderLabelRenderer and
     * OrderLineRenderer, so one setOrders call feeds both.
     */
    private lateinit var orderDateSet: OrderDateSet
    private lateinit var bidAskSpreadRenderer: BidAskSpreadRenderer

    private lateinit var candleDataRenderer: CandlestickRenderer
    private lateinit var barDataRenderer: OhlcBarRenderer
    private lateinit var lineDataRenderer: LineDataRenderer
    private lateinit var pendingOrdersRenderer: PendingOrdersRenderer
    private lateinit var analyticsRenderer: LineChartRenderer
    private lateinit var pointRenderer: PointRenderer
    /**
     * Created with the fragment rather than as lateinit, so addCandleMarker always has a target.
     * It is styled and added to the chart only in onViewCreated.
     */
    private var tradeMarkerRenderer = TimeLabelOverlay()

    /**
     * Holds the running bid/ask animation from updateQuote. It is cancelled before a new one
     * starts, in clear, and in onDestroyView.
     */
    private var animator: ValueAnimator? = null
    /**
     * Holds the symbol of the last quote seen; a different symbol makes updateQuote jump to the
     * new values instead of animating.
     */
    private var lastSymbol: String? = null
    /**
     * Read by the x-axis time formatter each time it formats a label; null counts as 0 minutes.
     */
    private var period: Period? = null

    /**
     * Generic formatter used until setInstrument replaces it. Labels already assigned keep their
     * old text until they are assigned again.
     */
    private var priceFormatter: (Number) -> String = PriceFormatter
    /**
     * These formats use the device locale as it was when the fragment was created.
     */
    private var timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private var dateTimeFormat = SimpleDateFormat("dd/MM/yyyy, HH:mm", Locale.getDefault())
    private var dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    /**
     * Tracks the renderers added by setIndicators, so removeIndicators takes exactly these off the
     * chart and leaves the fixed ones.
     */
    private val indicatorRenderers = mutableListOf<ChartRenderer>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_chart, container, false)

    /**
     * The presenter and the animator are stopped before super, so the animator's update listener
     * stops writing into the series before the view goes away.
     */
    override fun onDestroyView() {
        presenter.destroy()
        animator?.cancel()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        chart.xAxisRenderer.labelsEnabled = false
        // The lambda reads period on every call, which is why setPeriod refreshes the axis. For
        // example, a 60-minute or null period falls through to "HH:mm".
        chart.xAxisRenderer.setTimeFormatter {
            // daily and longer periods show the date only, 4h and longer the date and time
            when {
                (period?.minutes
                        ?: 0) >= 1440 -> dateFormat.format(it)
                (period?.minutes
                        ?: 0) >= 240 -> dateTimeFormat.format(it)
                else -> timeFormat.format(it)
            }
        }
        chart.xAxisRenderer.setLabelColor(gridColor)

        chart.yAxisRenderer.setWidth(yAxisWidth.toInt())
        chart.yAxisRenderer.labelsEnabled = true
        chart.yAxisRenderer.setLabelColor(gridColor)
        chart.yAxisRenderer.setAxisPaint(Paint().apply {
            color = gridColor
            strokeWidth = 1f
            style = Paint.Style.STROKE
        })
        // Generic axis format that setInstrument later swaps for InstrumentAxisFormatter.
        chart.yAxisRenderer.setFormatter(DefaultAxisFormatter)

        chart.contentPaddingTop = contentPaddingTop
        chart.contentPaddingBottom = contentPaddingBottom

        // Must exist before the two order renderers below, which both take it as their dateSet.
        orderDateSet = OrderDateSet(chart.candleDataSet)

        // Orders are drawn as labels here and as lines by OrderLineRenderer, both reading
        // orderDateSet.
        chart.addClippedRenderer(OrderLabelRenderer().apply {
            upLabelPaint = Paint().apply {
                color = successColor
                textSize = orderTextSize
                isAntiAlias = true
            }
            downLabelPaint = Paint().apply {
                color = whiteColor
                textSize = orderTextSize
                isAntiAlias = true
            }
            dateSet = orderDateSet
        })

        // Draws a dashed accent line with a boxed label for supportSeries, which setAskLine fills.
        chart.addOverlayRenderer(PriceLineRenderer().apply {
            fillPaint = Paint().apply {
                color = accentColor
                isAntiAlias = true
            }
            labelPaint = Paint().apply {
                color = axisTextColor
                textSize = axisTextSize
                isAntiAlias = true
            }
            linePaint = Paint().apply {
                color = accentColor
                pathEffect = dashEffect
                style = Paint.Style.STROKE
                strokeWidth = this@ChartFragment.strokeWidth
                isAntiAlias = true
            }
            labelPaddingStart = DimensionUtils.toPixels(5f, context)
            labelPaddingTop = DimensionUtils.toPixels(3f, context)
            labelWidth = DimensionUtils.toPixels(16f, context)
            labelHeight = DimensionUtils.toPixels(7f, context)
            setSeries(supportSeries)
        })

        // Same styling as the renderer above, but for pivotSeries, which setSpreadLine fills.
        chart.addOverlayRenderer(PriceLineRenderer().apply {
            fillPaint = Paint().apply {
                color = accentColor
                isAntiAlias = true
            }
            labelPaint = Paint().apply {
                color = axisTextColor
                textSize = axisTextSize
                isAntiAlias = true
            }
            linePaint = Paint().apply {
                color = accentColor
                pathEffect = dashEffect
                strokeWidth = this@ChartFragment.strokeWidth
                style = Paint.Style.STROKE
                isAntiAlias = true
            }
            labelPaddingStart = DimensionUtils.toPixels(5f, context)
            labelPaddingTop = DimensionUtils.toPixels(3f, context)
            labelWidth = DimensionUtils.toPixels(16f, context)
            labelHeight = DimensionUtils.toPixels(7f, context)
            setSeries(pivotSeries)
        })

        // Draws boxes for upperBand and lowerBand, which setUpperBand and setLowerBand fill, each
        // inset by 3 dp top and bottom.
        chart.addOverlayRenderer(BandRenderer().apply {
            paint = bandPaint
            topMargin = DimensionUtils.toPixels(3f, context)
            bottomMargin = DimensionUtils.toPixels(3f, context)
            rangeSeries = upperBand
        })

        chart.addOverlayRenderer(BandRenderer().apply {
            paint = bandPaint
            topMargin = DimensionUtils.toPixels(3f, context)
            bottomMargin = DimensionUtils.toPixels(3f, context)
            rangeSeries = lowerBand
        })

        // Three data renderers are kept, and setChartType installs one at a time. Up candles are
        // hollow accent outlines; down candles use the Paint default fill in the same colour.
        candleDataRenderer = CandlestickRenderer().apply {
            upPaint = Paint().apply {
                color = accentColor
                style = Paint.Style.STROKE
                strokeWidth = DimensionUtils.toPixels(1f, context).toFloat()
            }
            downPaint = Paint().apply {
                color = accentColor
            }
        }

        barDataRenderer = OhlcBarRenderer().apply {
            downColor = accentColor
            upColor = whiteColor
        }

        lineDataRenderer = LineDataRenderer().apply {
            color = accentColor
            width = DimensionUtils.toPixels(2f, context)
            isFilled = false
        }

        chart.setViewPortScale(50f)
        // onInteraction asks the presenter for candles from the time of the last loaded candle and
        // does nothing while the data set is empty. A selected candle goes to presenter.addCandle,
        // and a null selection is ignored.
        chart.chartStateListener = object : ChartStateListener {
            override fun onInteraction() {
                val lastCandle = chart.candleDataSet.lastCandle
                if (lastCandle != null) {
                    presenter.requestCandles(lastCandle.time)
                }
            }

            override fun onCandleSelected(candle: Candle?) {
                candle?.let { presenter.addCandle(it) }
            }
        }

        // Shades the area between bid and ask from spreadRange, which setRange fills, in black at
        // alpha 100 of 255.
        chart.addBackgroundRenderer(BidAskSpreadRenderer(chart).apply {
            paint = Paint().apply {
                color = Color.BLACK
                alpha = 100
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            setRange(spreadRange)
        }.also {
            bidAskSpreadRenderer = it
        })

        // The reference is kept so setPendingOrders and setPendingOrdersVisible can reach this
        // renderer later.
        chart.addBackgroundRenderer(PendingOrdersRenderer().apply {
            labelPadding = pendingLabelPadding
            buyColor = this@ChartFragment.buyColor
            sellColor = this@ChartFragment.sellColor
            linePaint = Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = pendingLineWidth.toFloat()
            }
        }.also {
            pendingOrdersRenderer = it
        })

        // Bid line in the sell colour, with the ask line below in the buy colour. setRange fills
        // both, either directly or frame by frame from the animator.
        chart.addBackgroundRenderer(LineRenderer(chart).apply {
            fillPaint = Paint().apply {
                color = sellColor
                isAntiAlias = true
            }
            linePaint = Paint().apply {
                style = Paint.Style.STROKE
                color = sellColor
                pathEffect = dashEffect
                isAntiAlias = true
                strokeWidth = this@ChartFragment.strokeWidth
            }
            labelPaint = Paint().apply {
                color = labelColor
                textSize = lineLabelTextSize.toFloat()
                isAntiAlias = true
            }
            setLabelOffset(DimensionUtils.toPixels(10f, chart.context))
            setSeries(bidSeries)
        })

        chart.addBackgroundRenderer(LineRenderer(chart).apply {
            fillPaint = Paint().apply {
                color = buyColor
                isAntiAlias = true
            }
            linePaint = Paint().apply {
                style = Paint.Style.STROKE
                color = buyColor
                pathEffect = dashEffect
                isAntiAlias = true
                strokeWidth = this@ChartFragment.strokeWidth
            }
            labelPaint = Paint().apply {
                color = labelColor
                textSize = lineLabelTextSize.toFloat()
                isAntiAlias = true
            }
            setLabelOffset(DimensionUtils.toPixels(10f, chart.context))
            setSeries(askSeries)
        })

        // White dashed overlay lines for resistanceSeries, filled by setBidLine, and for
        // orderSeries, filled by setOrderLine.
        chart.addOverlayRenderer(LineRenderer(chart).apply {
            fillPaint = Paint().apply {
                color = whiteColor
                isAntiAlias = true
            }
            linePaint = Paint().apply {
                color = whiteColor
                pathEffect = dashEffect
                strokeWidth = this@ChartFragment.strokeWidth
                style = Paint.Style.STROKE
                isAntiAlias = true
            }
            labelPaint = Paint().apply {
                color = axisTextColor
                textSize = pointTextSize
                isAntiAlias = true
            }
            setLabelOffset(DimensionUtils.toPixels(10f, chart.context))
            setSeries(resistanceSeries)
        })

        chart.addOverlayRenderer(LineRenderer(chart).apply {
            fillPaint = Paint().apply {
                color = whiteColor
                isAntiAlias = true
            }
            linePaint = Paint().apply {
                color = whiteColor
                pathEffect = dashEffect
                strokeWidth = this@ChartFragment.strokeWidth
                style = Paint.Style.STROKE
                isAntiAlias = true
            }
            labelPaint = Paint().apply {
                color = axisTextColor
                textSize = pointTextSize
                isAntiAlias = true
            }
            setLabelOffset(DimensionUtils.toPixels(10f, chart.context))
            setSeries(orderSeries)
        })

        // Line widths come from 2 dp, and buys and sells differ only by paint colour.
        chart.addClippedRenderer(OrderLineRenderer().apply {
            labelWidth = orderLabelWidth
            buyPaint = Paint().apply {
                color = buyColor
                strokeWidth = orderLineWidth
                style = Paint.Style.STROKE
            }
            sellPaint = Paint().apply {
                color = sellColor
                strokeWidth = orderLineWidth
                style = Paint.Style.STROKE
            }
            dateSet = orderDateSet
        })

        // Sets the base colours of the shared paints; after this, only showAnalytics changes them,
        // and only their alpha.
        upPaint.color = successColor
        upPaint.strokeWidth = strokeWidth
        downPaint.color = sellColor
        downPaint.strokeWidth = strokeWidth

        // Adds itself as a background renderer inside apply. showAnalytics supplies or clears its
        // levels through setData.
        analyticsRenderer = LineChartRenderer(requireContext()).apply {
            setGreenPaints(upPaint)
            setRedPaints(downPaint)
            setWhitePaint(Paint().apply {
                color = whiteColor
                strokeWidth = DimensionUtils.toPixels(1f, context).toFloat()
            })
            setTextPaint(Paint().apply {
                textSize = DimensionUtils.toPixels(10f, context).toFloat()
                isAntiAlias = true
            })
            chart.addBackgroundRenderer(this)
        }

        // Places the analytics marker against the chart's candle data set; showAnalytics sets or
        // clears its point.
        pointRenderer = PointRenderer(chart.candleDataSet).apply {
            pointPaint = Paint().apply {
                color = pointColor
                isAntiAlias = true
            }
            labelPadding = pointLabelPadding
            labelPaint = Paint().apply {
                color = whiteColor
                textSize = axisLabelTextSize
                isAntiAlias = true
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            setStrokeWidth(markerStrokeWidth)
            setBorderWidth(markerStrokeWidth)
            chart.addOverlayRenderer(this)
        }

        chart.addOverlayRenderer(PulseIndicator().apply {
            frontPaint = Paint().apply {
                style = Paint.Style.FILL
                color = whiteColor
                isAntiAlias = true
            }
            backPaint = Paint().apply {
                color = whiteColor
                isAntiAlias = true
                alpha = 180
            }
            startRadius = DimensionUtils.toPixels(3f, context).toFloat()
            endRadius = DimensionUtils.toPixels(13f, context).toFloat()
        })

        tradeMarkerRenderer.apply {
            setGuideStyle(Paint().apply {
                color = accentColor
                pathEffect = dashEffect
                style = Paint.Style.STROKE
                strokeWidth = this@ChartFragment.strokeWidth
                isAntiAlias = true
            })
            setBoxStyle(Paint().apply {
                color = accentColor
                style = Paint.Style.FILL
                isAntiAlias = true
            })
            setCircleStyle(
                (Paint().apply {
                    color = accentColor
                    style = Paint.Style.FILL
                    strokeWidth = DimensionUtils.toPixels(2f, context).toFloat()
                    isAntiAlias = true
                }),
                DimensionUtils.toPixels(4f, context),
                accentColor,
                whiteColor
            )
            setLabelStyle(Paint().apply {
                textSize = DimensionUtils.toPixels(12f, context).toFloat()
                color = gridColor
                isAntiAlias = true
            })
        }

        chart.addOverlayRenderer(tradeMarkerRenderer)

        // Attached last so that presenter calls into ChartView2 find every lateinit renderer set;
        // reading one earlier would throw UninitializedPropertyAccessException.
        presenter.attachView(this)
    }

    /**
     * The refresh makes the x-axis formatter run again with the new period.
     */
    override fun setPeriod(period: Period) {
        this.period = period
        chart.xAxisRenderer.refresh()
    }

    /**
     * The y axis and later price labels switch to the instrument's format. Series labels assigned
     * earlier keep their text until their next assign.
     */
    override fun setInstrument(instrument: Instrument) {
        chart.yAxisRenderer.setFormatter(InstrumentAxisFormatter(instrument))
        priceFormatter = InstrumentPriceFormatter(instrument)
    }

    /**
     * The animator is cancelled first, so its listener cannot refill the bid and ask series after
     * they are reset.
     */
    override fun clear() {
        animator?.cancel()
        chart.clearChart()
        bidSeries.reset()
        askSeries.reset()
    }

    override fun setOrders(orders: List<OrderItem>) {
        orderDateSet.setOrders(orders)
    }

    override fun setPendingOrders(orders: List<OrderItem>) {
        pendingOrdersRenderer.setOrders(orders)
    }

    /**
     * Every earlier indicator renderer is removed first, so repeated calls replace indicators
     * rather than stack them. Disabled indicators, and those the factory returns null for, draw
     * nothing.
     */
    override fun setIndicators(indicators: List<Indicator>) {
        removeIndicators()

        val activeIndicators = indicators.filter { it.enabled }

        activeIndicators.forEach { indicator ->
            val renderer = IndicatorStyleFactory.createStyle(indicator, requireContext())

            if (renderer != null) {
                addIndicator(renderer)
            }
        }
    }

    override fun setPendingOrdersVisible(visible: Boolean) {
        pendingOrdersRenderer.setVisible(visible)
    }

    override fun addCandleMarker(candle: Candle) {
        tradeMarkerRenderer.setMarker(candle)
    }

    private fun addIndicator(renderer: ChartRenderer) {
        indicatorRenderers += renderer
        chart.addClippedRenderer(renderer)
    }

    /**
     * Removes only the renderers added through addIndicator, then forgets them so a second call
     * does nothing.
     */
    override fun removeIndicators() {
        indicatorRenderers.forEach {
            chart.removeRenderer(it)
        }
        indicatorRenderers.clear()
    }

    /**
     * A null input clears the level lines, the direction text and the marker. Otherwise the
     * opinion sets the alpha of the shared paints before the levels are drawn.
     */
    override fun showAnalytics(analytics: TradingAnalytics?) {
        if (analytics == null) {
            analyticsRenderer.setData(null)
            requireView().findViewById<TextView>(R.id.analyticsDirectionView).apply {
                text = null
            }
            pointRenderer.point = null
        } else {
            // Both paints start at full alpha, so a null or zero opinion leaves both sides opaque.
            // A positive opinion dims the down paint to 125, and a negative one dims the up paint.
            downPaint.alpha = 255
            upPaint.alpha = 255

            val opinion = analytics.opinion
            if (opinion != null) {
                if (opinion > 0) {
                    downPaint.alpha = 125
                    upPaint.alpha = 255
                } else if (opinion < 0) {
                    downPaint.alpha = 255
                    upPaint.alpha = 125
                }
            }

            // These are the same paint instances set in onViewCreated, passed again after their
            // alpha changed.
            analyticsRenderer.setRedPaints(downPaint)
            analyticsRenderer.setGreenPaints(upPaint)

            requireView().findViewById<TextView>(R.id.analyticsDirectionView).apply {
                text = analytics.direction
            }

            // Levels are narrowed to Float for drawing. The first two resistance and support
            // labels are bare prices, while the third levels and the pivot are wrapped in
            // localized string templates.
            analyticsRenderer.setData(AnalyticsLevels(
                    resistance1 = analytics.levels.resistance1.toFloat(),
                    resistance1Label = priceFormatter(analytics.levels.resistance1),
                    resistance2 = analytics.levels.resistance2.toFloat(),
                    resistance2Label = priceFormatter(analytics.levels.resistance2),
                    resistance3 = analytics.levels.resistance3.toFloat(),
                    resistance3Label = getString(R.string.terminal_analytics_view_label_resistance,
                            priceFormatter(analytics.levels.resistance3)),
                    support1 = analytics.levels.support1.toFloat(),
                    support1Label = priceFormatter(analytics.levels.support1),
                    support2 = analytics.levels.support2.toFloat(),
                    support2Label = priceFormatter(analytics.levels.support2),
                    support3 = analytics.levels.support3.toFloat(),
                    support3Label = getString(R.string.terminal_analytics_view_label_support,
                            priceFormatter(analytics.levels.support3)),
                    pivot = analytics.levels.pivot.toFloat(),
                    pivotLabel = getString(R.string.terminal_analytics_view_label_pivot,
                            priceFormatter(analytics.levels.pivot))
            ))

            // The timestamp is multiplied by 1000 before use as the marker time. The label joins
            // the short time frame and the direction with a space.
            pointRenderer.point = AnalyticsMarker(
                    timestamp = analytics.timestamp * 1000,
                    label = analytics.shortTimeFrame + " " + analytics.direction
            )
        }
    }

    override fun resetChart() {
        chart.fitToData()
    }

    /**
     * Any other type keeps the current data renderer; invalidate redraws in every case.
     */
    override fun setChartType(type: ChartType) {
        when (type) {
            ChartType.BAR -> chart.dataRenderer = barDataRenderer
            ChartType.CANDLE -> chart.dataRenderer = candleDataRenderer
            ChartType.LINE -> chart.dataRenderer = lineDataRenderer
            else -> Unit // nothing
        }

        chart.invalidate()
    }

    override fun setCandles(candles: List<Candle>) {
        chart.updateCandles(candles)
        // Visibility follows the chart's data set after the update, not the list passed in.
        requireView().findViewById<TextView>(R.id.emptyView).isVisibleIf = chart.candleDataSet.isEmpty()
    }

    /**
     * The lines snap to the new values when either current value is missing or the symbol changed,
     * and animate otherwise. For example, from bid 1.1000 to 1.1010, the frame at fraction 0.5
     * sets 1.1005.
     */
    override fun updateQuote(quote: Quote) {
        val targetBid = quote.bid
        val targetAsk = quote.ask
        val currentBid = bidSeries.score
        val currentAsk = askSeries.score

        if (currentBid == null || currentAsk == null || quote.symbol != lastSymbol) {
            lastSymbol = quote.symbol
            setRange(targetBid, targetAsk)
        } else {
            // currentBid and currentAsk were read from the series, so a quote arriving
            // mid-animation starts the new animation where the last frame left the lines.
            animator?.cancel()
            // No duration is set, so ValueAnimator's default applies.
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener { animator ->
                    val animatedBid = currentBid + (targetBid - currentBid) * animator.animatedFraction
                    val animatedAsk = currentAsk + (targetAsk - currentAsk) * animator.animatedFraction

                    setRange(animatedBid, animatedAsk)
                }
            }
            animator?.start()
        }
    }

    /**
     * Bid and ask each get a line with a price label from priceFormatter, and spreadRange spans
     * from bid to ask. The values are narrowed to Float only for drawing.
     */
    private fun setRange(bid: Double, ask: Double) {
        bidSeries.assign(bid.toFloat(), SessionState.UNSET_TIME, priceFormatter(bid))
        askSeries.assign(ask.toFloat(), SessionState.UNSET_TIME, priceFormatter(ask))
        spreadRange.setValues(bid.toFloat(), ask.toFloat())
    }

    /**
     * Both bounds are required; if either is null, the band is cleared.
     */
    override fun setUpperBand(low: Double?, high: Double?) {
        if (low != null && high != null) {
            upperBand.setValues(low.toFloat(), high.toFloat())
        } else {
            upperBand.clearValues()
        }
    }

    /**
     * Same rule as setUpperBand, applied to lowerBand.
     */
    override fun setLowerBand(low: Double?, high: Double?) {
        if (low != null && high != null) {
            lowerBand.setValues(low.toFloat(), high.toFloat())
        } else {
            lowerBand.clearValues()
        }
    }

    /**
     * setBidLine writes resistanceSeries, setAskLine writes supportSeries and setSpreadLine writes
     * pivotSeries; a null value resets the series.
     */
    override fun setBidLine(value: Double?) {
        if (value != null) {
            resistanceSeries.assign(value.toFloat(), SessionState.UNSET_TIME, priceFormatter(value))
        } else {
            resistanceSeries.reset()
        }
    }

    override fun setAskLine(value: Double?) {
        if (value != null) {
            supportSeries.assign(value.toFloat(), SessionState.UNSET_TIME, priceFormatter(value))
        } else {
            supportSeries.reset()
        }
    }

    override fun setSpreadLine(value: Double?) {
        if (value != null) {
            pivotSeries.assign(value.toFloat(), SessionState.UNSET_TIME, priceFormatter(value))
        } else {
            pivotSeries.reset()
        }
    }

    /**
     * Only BUY and SELL kinds get a line, at the order's price and time. A null order or any other
     * kind resets orderSeries.
     */
    override fun setOrderLine(order: OrderItem?) {
        if (order != null && (order.kind == OrderItem.OrderItemKind.BUY || order.kind == OrderItem.OrderItemKind.SELL)) {
            orderSeries.assign(order.price, order.timestamp, priceFormatter(order.price))
        } else {
            orderSeries.reset()
        }
    }
}
