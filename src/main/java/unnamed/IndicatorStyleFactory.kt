/*
 * Turns an indicator configuration into a chart renderer with its paint and parameters set.
 * createStyle dispatches on the indicator subtype to one builder per supported kind and returns
 * null for any other kind. Each builder copies the numeric settings, builds a fresh anti-aliased
 * Paint with the given context, and maps the string options onto the renderer's enums.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import com.miralio.android.pa.terminal.data.layer.Indicator

object IndicatorStyleFactory {

    fun createStyle(indicator: Indicator, context: Context): ChartRenderer? {
        return when (indicator) {
            is Indicator.MovingAverage -> createMovingAverageStyle(indicator, context)
            is Indicator.BollingerBands -> createBollingerBandsStyle(indicator, context)
            is Indicator.ParabolicSAR -> createParabolicSarStyle(indicator, context)
            else -> null
        }
    }

    /**
     * Builds the moving-average renderer, which is a SarIndicator here, drawn with a stroke paint
     * whose width comes from dpToPx(1.0f).
     */
    private fun createMovingAverageStyle(
        movingAverage: Indicator.MovingAverage,
        context: Context
    ): SarIndicator {
        return SarIndicator().apply {
            setOffset(movingAverage.shift)
            setPeriod(movingAverage.period)
            setPaint(Paint().apply {
                style = Paint.Style.STROKE
                isAntiAlias = true
                strokeWidth = DimensionUtils.dpToPx(1.0f, context).toFloat()
                color = Color.parseColor("#00CCFF")
            })
            // Only the four listed price names are mapped; any other value leaves setPriceSource
            // uncalled, so the renderer keeps whatever source it starts with.
            when (movingAverage.apply) {
                "low" -> setPriceSource(SarIndicator.PriceSource.LOW)
                "open" -> setPriceSource(SarIndicator.PriceSource.OPEN)
                "high" -> setPriceSource(SarIndicator.PriceSource.HIGH)
                "close" -> setPriceSource(SarIndicator.PriceSource.CLOSE)
            }
            // Likewise only simple and exponential set an algorithm; any other method name skips
            // setAlgorithm.
            when (movingAverage.method) {
                "simple" -> setAlgorithm(SarIndicator.Algorithm.SIMPLE)
                "exponential" -> setAlgorithm(SarIndicator.Algorithm.EXPONENTIAL)
            }
        }
    }

    private fun createParabolicSarStyle(
        sar: Indicator.ParabolicSAR,
        context: Context
    ): ChartRenderer? {
        return ParabolicSarStyle().apply {
            // Step and maximum are converted to Float before they are passed on.
            setStep(sar.step.toFloat())
            setMaximum(sar.maximum.toFloat())
            setPaint(Paint().apply {
                style = Paint.Style.FILL
                isAntiAlias = true
                color = Color.parseColor("#AEF022")
            })
            setRadius(DimensionUtils.dpToPx(2.0f, context))
        }
    }

    private fun createBollingerBandsStyle(
        bollingerBands: Indicator.BollingerBands,
        context: Context
    ): ChartRenderer {
        return BollingerBandsStyle().apply {
            setOffset(bollingerBands.shift)
            setPeriod(bollingerBands.period)
            setDeviations(bollingerBands.deviations.toFloat())
            setPaint(Paint().apply {
                style = Paint.Style.STROKE
                isAntiAlias = true
                strokeWidth = DimensionUtils.dpToPx(1.0f, context).toFloat()
                color = Color.parseColor("#FF00D8")
            })
            // As in the moving-average builder, an unmatched apply value leaves the price source
            // unset.
            when (bollingerBands.apply) {
                "open" -> setPriceSource(BollingerBandsStyle.PriceSource.OPEN)
                "high" -> setPriceSource(BollingerBandsStyle.PriceSource.HIGH)
                "low" -> setPriceSource(BollingerBandsStyle.PriceSource.LOW)
                "close" -> setPriceSource(BollingerBandsStyle.PriceSource.CLOSE)
            }
        }
    }
}
