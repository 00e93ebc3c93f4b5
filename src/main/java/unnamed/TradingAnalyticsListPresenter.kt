package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import java.util.Optional
import javax.inject.Inject

/**
 * The analytics tab's article list (TradingAnalyticsListFragment): the latest article of each
 * instrument in SelectionState's instruments (all when there are none), a page at a time.
 */
class TradingAnalyticsListPresenter @Inject constructor(
    private val selectionState: SelectionState,
    private val repository: TradingAnalyticsRepository
) : BaseDisposableViewModel<ItemListView>() {

    private var instruments: List<String>? = null
    private var loaded: List<TradingAnalytics> = emptyList()

    override fun attachView(view: ItemListView) {
        super.attachView(view)
        view.showEmpty()
        selectionState.getItems()
            .subscribe({ filter -> select(filter) }, { lifecycle.error(it) })
            .attachToLifecycle(this, "selection")
    }

    private fun select(filter: Optional<List<String>>) {
        instruments = filter.orNull()
        selectionState.isShowFooter = filter.isPresent
        load(reset = true)
    }

    fun refresh() {
        view?.onRefresh()
        load(reset = true)
    }

    fun loadMore() {
        load(reset = false)
    }

    /**
     * A reset starts again from the first page; otherwise the next page is appended. A page shorter
     * than the page size is the last one.
     */
    private fun load(reset: Boolean) {
        val offset = if (reset) 0 else loaded.size
        repository.list(instruments, null, true, SelectionState.PAGE_SIZE, offset)
            .applySchedulers()
            .subscribe({ page ->
                loaded = if (reset) page else loaded + page
                selectionState.limit = if (page.size < SelectionState.PAGE_SIZE) null else SelectionState.PAGE_SIZE
                view?.clearItems()
                view?.onRetry()
                view?.showItems(loaded)
            }, {
                lifecycle.error(it)
                view?.clearItems()
                view?.onRetry()
                view?.showProgress()
            })
            .attachToLifecycle(this, "list")
    }
}
