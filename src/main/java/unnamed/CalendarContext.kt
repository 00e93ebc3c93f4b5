package unnamed

import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * The state one economic-calendar list shares between its screen and its loader: the filter the
 * events are loaded with and how far the loading got. [pageSize] is the number of events per page;
 * a [grouped] list shows sticky day headers.
 */
class CalendarContext(val pageSize: Int, private val grouped: Boolean) {

    /** The current filter; a new value makes the loader start again from the first page. */
    val filter: BehaviorRelay<CalendarFilter> = BehaviorRelay.createDefault(CalendarFilter())

    val state: BehaviorRelay<LoadState> = BehaviorRelay.createDefault(LoadState.Empty)

    fun isGrouped(): Boolean = grouped

    /**
     * Starts the list again: the state goes back to Empty and the current filter is emitted once
     * more, so the loader fetches the first page.
     */
    fun reset() {
        state.accept(LoadState.Empty)
        filter.value?.let { filter.accept(it) }
    }
}
