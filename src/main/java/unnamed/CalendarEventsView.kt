package unnamed

import com.miralio.android.pa.domain.model.CalendarEvent

/** An economic-calendar event list (CalendarFragment), filled by CalendarEventPresenter. */
interface CalendarEventsView : ErrorView {
    fun showEvents(items: List<GroupedItem<CalendarEvent>>)
    fun hideEmptyView()
    fun showLoading()
    fun hideLoading()
}
