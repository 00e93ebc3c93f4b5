/*
 * Draws a price line chart off screen into a bitmap. The constructor sizes and lays out a
 * CandleChart view and installs a filled line data renderer. It also styles both axes and adds two
 * dashed overlay renderers for the lowest and highest price. setData turns a DataChart's prices
 * into evenly spaced entries ending one time frame before its timestamp, picks time or date axis
 * labels and places the Min and Max markers. renderBitmap then draws the view's current state onto
 * a new bitmap, so setData has to run first for data to appear.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.view.ViewGroup
import com.miralio.chart.CandleChart
import com.miralio.trader.watch.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * width and height are pixel sizes used both for the view's layout and for every bitmap
 * renderBitmap creates.
 */
class ChartPanel(val context: Context, val width: Int, val height: Int) {

    private val accentColor by lazy { ContextCompat.getColor(context, R.color.c_corporate) }
    private val whiteColor by lazy { ContextCompat.getColor(context, R.color.white) }
    private val gridColor by lazy { ContextCompat.getColor(context, R.color.c_monochrome_30) }
    private val labelTextSize by lazy { Dimensions.toPx(12f, context) }
    private val strokeWidth by lazy { Dimensions.toPx(0.5f, context).toFloat() }
    /**
     * Dashes of 10 px drawn and 5 px gap, shared by the min and max line paints.
     */
    val dashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
    private val topPadding by lazy { Dimensions.toPx(20f, context).toFloat() }
    private val bottomPadding by lazy { Dimensions.toPx(20f, context).toFloat() }

    val dateFormat: DateFormat = SimpleDateFormat("d MMM", Locale.getDefault())
    val timeFormat: DateFormat = SimpleDateFormat.getTimeInstance(java.text.DateFormat.SHORT)

    /**
     * The TimeFormatter installed in init reads this property on every x-axis label. Assigning a
     * new lambda, as setData does, therefore changes the labels without touching the axis
     * renderer.
     */
    var xLabelFormatter: (Long) -> String = { timestamp -> timeFormat.format(timestamp) }

    val chartView = CandleChart(context)

    /**
     * Assigned in init and reused by setData to place or clear the Min and Max markers.
     */
    private var minRenderer: LineRenderer? = null
    private var maxRenderer: LineRenderer? = null

    init {
        val backId = R.color.c_monochrome_15

        chartView.setBackgroundResource(backId)

        // Layout is set by hand so the view has bounds for draw() in renderBitmap even when no
        // parent measures and lays it out.
        chartView.layoutParams = ViewGroup.LayoutParams(width, height)
        chartView.layout(0, 0, width, height)

        val dataRenderer = LineDataRenderer()
        dataRenderer.setLineColor(accentColor)
        dataRenderer.setLineWidth(Dimensions.toPx(2f, context))
        dataRenderer.setFillEnabled(true)

        chartView.setDataRenderer(dataRenderer)

        with(chartView.xAxisRenderer) {
            setGridEnabled(false)
        }
        chartView.xAxisRenderer.setTimeFormatter(object : TimeFormatter {
            override fun format(value: Long): String = xLabelFormatter(value)
        })
        chartView.xAxisRenderer.setTextColor(gridColor)

        with(chartView.yAxisRenderer) {
            setGridEnabled(true)
        }
        chartView.yAxisRenderer.setTextColor(gridColor)
        chartView.yAxisRenderer.setGridPaint(
            Paint().apply {
                color = gridColor
                strokeWidth = 1f
                style = Paint.Style.STROKE
            }
        )
        chartView.yAxisRenderer.setFormatter(PriceAxisFormatter)

        // minRenderer and maxRenderer get identical styling; the limit and tag given in setData
        // are what tell them apart.
        minRenderer =
            LineRenderer(chartView).apply {
                setBackgroundPaint(
                    Paint().apply {
                        color = gridColor
                        isAntiAlias = true
                    }
                )
                setLinePaint(
                    Paint().apply {
                        style = Paint.Style.STROKE
                        color = whiteColor
                        pathEffect = dashEffect
                        isAntiAlias = true
                        strokeWidth = this@ChartPanel.strokeWidth
                    }
                )
                setTextPaint(
                    Paint().apply {
                        color = whiteColor
                        textSize = this@ChartPanel.labelTextSize.toFloat()
                        isAntiAlias = true
                    }
                )

                setLabelPadding(Dimensions.toPx(10f, context))
                setLabelEnabled(true)
            }

        maxRenderer = LineRenderer(chartView).apply {
            setBackgroundPaint(
                Paint().apply {
                    color = gridColor
                    isAntiAlias = true
                }
            )
            setLinePaint(
                Paint().apply {
                    style = Paint.Style.STROKE
                    color = whiteColor
                    pathEffect = dashEffect
                    isAntiAlias = true
                    strokeWidth = this@ChartPanel.strokeWidth
                }
            )
            setTextPaint(
                Paint().apply {
                    color = whiteColor
                    textSize = this@ChartPanel.labelTextSize.toFloat()
                    isAntiAlias = true
                }
            )
            setLabelPadding(Dimensions.toPx(10f, context))
            setLabelEnabled(true)
        }

        chartView.addOverlayRenderer(minRenderer)
        chartView.addOverlayRenderer(maxRenderer)

        chartView.isEnabled = false
        chartView.setMaxXRange(200f)

        chartView.contentPaddingTop = topPadding
        chartView.contentPaddingBottom = bottomPadding
    }

    fun renderBitmap(): Bitmap {
        // A fresh ARGB_8888 bitmap on each call, sized like the view.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        chartView.draw(canvas)
        return bitmap
    }

    /**
     * Returns this so calls chain, as in setData(chart).renderBitmap().
     */
    fun setData(chart: DataChart): ChartPanel {
        // Spans of up to 2880 minutes (two days) are labelled by time, longer ones by date
        xLabelFormatter = { timestamp ->
            if (chart.timeFrame * chart.prices.size <= 2880) {
                timeFormat.format(timestamp)
            } else {
                dateFormat.format(timestamp)
            }
        }

        // Total span in milliseconds is prices count × minutes per frame × 60000, e.g. 4 prices at
        // timeFrame 5 give 4 × 5 × 60000 = 1,200,000.
        val timeframes =
            chart.prices.size * chart.timeFrame.toLong() * 60L * 1000L

        // Entries run from startTime to one frame before chart.timestamp. In the example above
        // they sit at timestamp − 1,200,000, −900,000, −600,000 and −300,000.
        val startTime = chart.timestamp - timeframes

        // Each price becomes a Candle2 whose four values all equal that price.
        val entries =
            chart.prices.withIndex().map { (i, p) ->
                Candle2(
                    startTime + i.toLong() * chart.timeFrame.toLong() * 60L * 1000L,
                    p.toFloat(),
                    p.toFloat(),
                    p.toFloat(),
                    p.toFloat()
                )
            }

        chartView.setCandleEntries(entries)

        chartView.fitToData()

        // Cleared first so an empty price list leaves no Min or Max marker from an earlier call.
        minRenderer?.setLimit(null)
        maxRenderer?.setLimit(null)

        if (entries.isNotEmpty()) {
            // maxByOrNull and minByOrNull return the first entry on ties, so with prices [3, 5, 5]
            // Max marks the earlier 5.
            val max = entries.maxByOrNull { it.price }
            val min = entries.minByOrNull { it.price }

            min?.let {
                minRenderer?.setLimit(
                    SessionState().apply {
                        assign(
                            it.price,
                            it.timestamp,
                            it.price.toQuoteFormat()
                        )
                        setTagAndLevel("Min", SessionState.DEFAULT_LEVEL)
                    }
                )
            }

            max?.let {
                maxRenderer?.setLimit(
                    SessionState().apply {
                        assign(
                            it.price,
                            it.timestamp,
                            it.price.toQuoteFormat()
                        )
                        setTagAndLevel("Max", SessionState.DEFAULT_LEVEL)
                    }
                )
            }
        }

        return this
    }

    /**
     * Formats y-axis values with the same toQuoteFormat used for the Min and Max labels.
     */
    object PriceAxisFormatter : AxisValueFormatter {
        override fun formatAxisValue(value: Float): String = value.toQuoteFormat()
    }
}
