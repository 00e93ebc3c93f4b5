package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.domain.model.shortTimeFrame
import com.miralio.trader.watch.R

/**
 * How a trading-analytics direction is shown: a green badge for a positive opinion (up), a red one
 * for a negative opinion (down) and a grey one when there is none or it is neutral, as the list
 * tints its direction views.
 */
object AnalyticsUiHelper {

    fun getDirectionBackground(context: Context, opinion: Int?): Drawable? = when {
        opinion != null && opinion > 0 -> ContextCompat.getDrawable(context, R.drawable.rounded_layout_green)
        opinion != null && opinion < 0 -> ContextCompat.getDrawable(context, R.drawable.rounded_layout_red)
        // The same rounded badge, tinted grey; mutate() keeps the shared green drawable unchanged.
        else -> ContextCompat.getDrawable(context, R.drawable.rounded_layout_green)?.mutate()?.apply {
            setTint(ContextCompat.getColor(context, R.color.grey_c7c7cc))
        }
    }

    /** The time frame the direction is given for ("D", "ST" or "MT"). */
    fun getDirectionText(analytics: TradingAnalytics): String = analytics.shortTimeFrame
}
