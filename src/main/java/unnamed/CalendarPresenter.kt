/*
 * Keeps the calendar filter in user settings and in the shared calendar context in step, and
 * drives the view from the context's streams. Attaching the view first pushes the stored filter
 * into the context. It then subscribes to the load state, showing progress only while it is
 * Loading, and to filter changes. Both subscriptions are tied to this presenter's lifecycle.
 */
package unnamed

import javax.inject.Inject

class CalendarPresenter @Inject constructor(private val userConfig: AppSettings2,
                                            private val calContext: CalendarContext) :
        BaseDisposableViewModel<CalendarView>() {

    fun loadCalendar() {
        calContext.filter.accept(userConfig.calendarFilter)
    }

    fun openCalendarSettings() {
        view.openSettings(userConfig.calendarFilter)
    }

    fun resetCalendar() {
        calContext.reset()
    }

    fun applyFilter(filter: CalendarFilter) {
        // Saved before it is pushed, so a later loadCalendar sends this same filter again.
        userConfig.calendarFilter = filter
        calContext.filter.accept(filter)
    }

    override fun attachView(view: CalendarView) {
        super.attachView(view)
        loadCalendar()

        calContext.state.subscribe{ state ->
            if (state is LoadState.Loading) {
                view.showProgress()
            } else {
                view.hideProgress()
            }
        }.attachToLifecycle(this)

        calContext.filter.subscribe {
            view.showFilter(it)
        }.attachToLifecycle(this)
    }
}
