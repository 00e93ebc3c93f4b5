package unnamed

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.miralio.android.pa.domain.model.TradingAnalytics
import java.util.Locale

/**
 * Texts of a trading analytics as the app shows them.
 */
object AnalyticsFormatter {

    /**
     * The title as the details screen shows it, first letter capitalised in the context's locale;
     * null when the analytics has no title.
     */
    fun formatTitle(analytics: TradingAnalytics, context: Context): String? {
        val title = analytics.title.takeIf { it.isNotBlank() } ?: return null
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0] ?: Locale.getDefault()
        return title.replaceFirstChar { if (it.isLowerCase()) it.titlecase(locale) else it.toString() }
    }
}
