/*
 * Draws a compact price sparkline for a list of candles. setItems stores the candles and works out
 * the price bounds, the start time and optionally the time span. setColor sets the stroke colour
 * and builds a translucent vertical gradient. onDraw maps each candle through timeToX and priceToY
 * to build a smoothed line, an optional filled area under it and an optional dashed level at the
 * first candle's open. The setters only store state, and nothing is drawn until the next onDraw.
 */
package com.miralio.android.pa.presentation.analytics.watchlist.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.trader.watch.R
import androidx.core.content.ContextCompat
import unnamed.DimensionUtils
import kotlin.math.max
import kotlin.math.min

class SparkLineView : View {
    private var gradient: LinearGradient? = null
    private var items: List<Candle> = emptyList()
    private var minPrice : Double = 0.0
    private var maxPrice : Double = 0.0
    private var startTime : Long = 0
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val levelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val fillPath = Path()
    private val linePath = Path()
    private val levelPath = Path()
    private var lastX = 0f
    private var lastY = 0f
    private var gradientColor : Int = 0
    private var firstCandle: Candle? = null
    private var gradientVisible: Boolean = true
    private var levelVisible: Boolean = true
    /**
     * Defaults to 1000*60*60*24 = 86,400,000 time units. setItems with fill can replace it with
     * the span of the candles.
     */
    private var timeRange: Long = 1000 * 60 * 60 * 24

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        linePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = DimensionUtils.dpToPx(context, 1)
        }
        levelPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = DimensionUtils.dpToPx(context, 1)
            color = ContextCompat.getColor(context, R.color.grey_e7e7e7)
            pathEffect = DashPathEffect(
                floatArrayOf(DimensionUtils.dpToPx(context, 4), DimensionUtils.dpToPx(context, 2)),
                0f
            )
        }
    }

    /**
     * With width 200 and the default range, a candle 43,200,000 units after startTime lands at x =
     * 100. Later times fall past the right edge.
     */
    private fun timeToX(time: Long): Float {
        return (time.toFloat() - startTime) / timeRange * width
    }

    // Maps a price into the vertical range between the top and bottom paddings
    private fun priceToY(price: Double): Float {
        // Equal bounds would divide by zero below, so a flat series is drawn through the vertical
        // middle of the padded area instead.
        if (maxPrice == minPrice) {
            return paddingTop.toFloat() + (height - paddingTop - paddingBottom) / 2f
        }
        // With height 100, paddings 10 and 10, min 1, max 3 and price 2, the scaled value is 50,
        // inverted to 50, shrunk by 80/100 to 40 and shifted to 50. maxPrice maps to paddingTop
        // and minPrice maps to height - paddingBottom.
        return paddingTop.toFloat() + (height - ((price - minPrice) / (maxPrice - minPrice) * height).toFloat()) * (height - paddingTop - paddingBottom) / height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (height == 0 || width == 0 || items.isEmpty()) {
            return
        }

        linePath.reset()

        items.forEach { candle ->
            var time = candle.time
            // The first candle starts the path at its open price, at x = 0, because startTime is
            // its time.
            if (linePath.isEmpty) {
                val x = timeToX(time)
                val y = priceToY(candle.open)
                linePath.moveTo(
                    x,
                    y
                )
                lastX = x
                lastY = y
                // The first close point is placed at the second candle's time
                if (items.size > 1) {
                    time = items[1].time
                }
            }
            val x = timeToX(time)
            val y = priceToY(candle.close)
            // The previous point is the control point and the midpoint is the end, so the curve
            // passes through the midpoints between samples.
            linePath.quadTo(
                lastX,
                lastY,
                (lastX + x) / 2f,
                (lastY + y) / 2f
            )
            lastX = x
            lastY = y
        }

        // Closes the gap between the last midpoint and the real last point.
        linePath.lineTo(
            lastX,
            lastY
        )

        if (gradientVisible) {
            fillPaint.style = Paint.Style.FILL
            fillPaint.shader = gradient

            fillPath.reset()
            fillPath.addPath(linePath)
            // Drops from the last point to the bottom edge, then runs back to x = 0 below the
            // first point, closing the area under the curve.
            fillPath.lineTo(
                lastX,
                height.toFloat()
            )
            fillPath.lineTo(
                0f,
                height.toFloat()
            )
            fillPath.close()
            canvas.drawPath(fillPath, fillPaint)

        }

        if(levelVisible){
            // Drawn before the line so the line stays on top of the level.
            firstCandle?.also {
                var y = priceToY(it.open)
                levelPath.reset()
                levelPath.moveTo(0f,
                    y
                )
                levelPath.lineTo(width.toFloat(),
                    y
                )
                canvas.drawPath(levelPath, levelPaint)
            }
        }

        canvas.drawPath(linePath, linePaint)
    }

    fun setColor(color: Int) {
        linePaint.color = color
        // Keeps the colour's RGB with alpha 80 of 255. The gradient fades from that colour at the
        // top to fully transparent at the view height current at this call.
        gradientColor = Color.argb(80, Color.red(color), Color.green(color), Color.blue(color))
        gradient =
            LinearGradient(0f, 0f, 0f, height.toFloat(), gradientColor, 0, Shader.TileMode.CLAMP)
    }

    fun setGradientVisible(visible: Boolean) {
        gradientVisible = visible
    }

    fun setItems(items: List<Candle>, fill: Boolean = false) {
        this.items = items
        // Both open and close prices count toward the bounds. An empty list gives 0.0 for both.
        minPrice = min(items.minByOrNull { it.open }?.open ?: 0.0, items.minByOrNull { it.close }?.close ?: 0.0)
        maxPrice = max(items.maxByOrNull { it.open }?.open ?: 0.0, items.maxByOrNull { it.close }?.close ?: 0.0)
        startTime = items.firstOrNull()?.time ?: 0
        firstCandle = items.firstOrNull()
        // For candles at 0 and 3,600,000, timeRange becomes 3,600,000, so the last candle reaches
        // x = width. Otherwise the earlier timeRange is kept.
        if(fill && items.isNotEmpty() && items.last().time - startTime > 0){
            timeRange = items.last().time - startTime
        }
    }

    fun setLevelVisible(visible: Boolean) {
        levelVisible = visible
    }
}
