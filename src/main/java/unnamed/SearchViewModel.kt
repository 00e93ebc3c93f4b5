/*
 * Passes filter choices and search queries on to shared contexts.
 */
package unnamed

import javax.inject.Inject

class SearchViewModel @Inject constructor(
        private val config: AppSettings,
        private val searchContext: SearchContext,
        private val filterContext: AssetGroupContext) : BaseViewModel() {

    fun applyFilter(filter: SymbolCatalog.AssetFilter) {
        filterContext.setValue(filter)
    }

    fun search(query: String) {
        if (query.isNotEmpty()) {
            // A non-empty query resets the trader banner close time to 0 before the query is
            // stored; an empty query leaves it as it is.
            config.setTraderBannerCloseTime(0L)
        }
        searchContext.setQuery(query)
    }
}
