/*
 * Builds the share text for a calendar event. It resolves localized detail labels from string
 * resources and passes them, with the configured partner agent, to the repository, which returns
 * the final string.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.CalendarEvent
import com.miralio.android.pa.domain.model.CalendarShareStrings
import com.miralio.trader.watch.R
import javax.inject.Inject

class CalendarShareProvider @Inject constructor(
    private val repository: CalendarRepository,
    private val context: Context,
    private val config: AppSettings2,

) {

    suspend fun buildShareText(event: CalendarEvent): String {
        // The labels are passed by position, so their order (actual, consensus, link, previous,
        // volatility) must match the CalendarShareStrings constructor's parameter order.
        val labels = CalendarShareStrings(
            context.getString(R.string.economic_calendar_details_view_label_actual),
            context.getString(R.string.economic_calendar_details_view_label_consensus),
            context.getString(R.string.economic_calendar_details_view_label_link),
            context.getString(R.string.economic_calendar_details_view_label_previous),
            context.getString(R.string.economic_calendar_details_view_label_volatility))
        val partnerAgent = config.partnerAgent
        return repository.buildShareText(event, labels, partnerAgent)
    }
}
