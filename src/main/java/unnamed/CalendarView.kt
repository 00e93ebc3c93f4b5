package unnamed

/** The economic calendar tab driven by CalendarPresenter. */
interface CalendarView : ErrorView {
    fun openSettings(filter: CalendarFilter)
    fun showProgress()
    fun hideProgress()
    fun showFilter(filter: CalendarFilter)
}
