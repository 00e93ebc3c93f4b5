package unnamed

/**
 * The assets screen's tab strip: one tab per watch-list name.
 */
interface WatchlistView : ErrorView {

    fun showWatchList(watchList: List<String>)
}
