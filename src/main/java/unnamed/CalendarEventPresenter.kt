package unnamed

import android.text.format.DateFormat
import com.miralio.android.pa.domain.model.CalendarEvent
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Loads the events of one economic-calendar list page by page. The filter and the load state live
 * in the [CalendarContext] that the list shares with its screen: each filter (and refresh, which
 * re-emits it) starts again from the first page, loadNextPage appends the next one. The events
 * run from today to [DAYS] days ahead and are grouped by day.
 */
class CalendarEventPresenter @Inject constructor(
    private val calContext: CalendarContext,
    private val source: CalendarSource
) : BaseDisposableViewModel<CalendarEventsView>() {

    companion object {
        /** How many days ahead of today the list reaches (my choice; the API needs both ends). */
        const val DAYS = 7
    }

    private val events = mutableListOf<CalendarEvent>()
    private var filter = CalendarFilter()
    private var page = 0

    override fun attachView(view: CalendarEventsView) {
        super.attachView(view)
        calContext.filter.subscribe { filter ->
            this.filter = filter
            events.clear()
            page = 0
            loadPage(1)
        }.attachToLifecycle(this)
    }

    fun loadNextPage() {
        loadPage(page + 1)
    }

    fun refresh() {
        calContext.reset()
    }

    private fun loadPage(number: Int) {
        detachFromLifecycle("page")
        if (number == 1) {
            calContext.state.accept(LoadState.Loading)
            view?.showLoading()
        }
        val today = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val from = today.toCalendarDate()
        val to = today.apply { add(Calendar.DAY_OF_MONTH, DAYS) }.toCalendarDate()
        source.getCalendarEvents(filter.minVolatility, filter.countries, filter.currencies, from, to, number, calContext.pageSize)
            .applySchedulers()
            .subscribe({ list ->
                page = number
                events.addAll(list)
                calContext.state.accept(if (events.isEmpty()) LoadState.Empty else LoadState.Loaded(events.size))
                view?.hideLoading()
                if (events.isNotEmpty()) view?.hideEmptyView()
                view?.showEvents(events.map { GroupedItem(it, ScreenTitle(dayTitle(it))) })
            }, { error ->
                calContext.state.accept(if (events.isEmpty()) LoadState.Empty else LoadState.Loaded(events.size))
                view?.hideLoading()
                view?.showEvents(events.map { GroupedItem(it, ScreenTitle(dayTitle(it))) })
                showError(error)
            })
            .attachToLifecycle(this, "page")
    }

    private fun Calendar.toCalendarDate() =
        CalendarSource.CalendarDate(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))

    /** The day header of an event, e.g. "Tuesday, 5 March", in the device's locale and time zone. */
    private fun dayTitle(event: CalendarEvent): String =
        DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEEdMMMM"), event.date).toString()
}
