package unnamed

/**
 * A list of grouped rows (GroupedItem: an element and the title of its group), shown by the row
 * delegates added to it; GroupListAdapter reads the same rows for the sticky group headers. Used by
 * the country lists, the economic calendar and the account history.
 */
open class CountryAdapter : DelegateAdapter<GroupedItem<*>>() {

    /** Rows go to the first added delegate that claims them. */
    fun addDelegate(delegate: BaseListAdapter<List<GroupedItem<*>>>) {
        delegatesManager.addDelegate(delegate)
    }

    /** Replaces the rows and redraws the list. */
    override fun setItems(items: List<GroupedItem<*>>) {
        super.setItems(items)
        notifyDataSetChanged()
    }
}
