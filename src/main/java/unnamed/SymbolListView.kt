package unnamed

/**
 * The trading-analytics articles of one instrument.
 */
interface SymbolListView : ErrorView {

    fun showSkeleton()

    fun hideSkeleton()

    fun showItems(list: List<*>)

    /**
     * The articles could not be loaded; the screen offers a retry.
     */
    fun showError()
}
