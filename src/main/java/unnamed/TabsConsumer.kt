package unnamed

import io.reactivex.functions.Consumer

/**
 * Hands each emitted list of tab names straight to the view's showWatchList.
 */
class TabsConsumer(private val view: WatchlistView) : Consumer<List<String>> {
    override fun accept(t: List<String>) {
        view.showWatchList(t)
    }
}
