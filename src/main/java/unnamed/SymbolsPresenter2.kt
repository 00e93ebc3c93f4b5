/*
 * Filters a symbol list by a search query and pushes the result to the attached view. Both inputs
 * are BehaviorSubjects, so setItems and setQuery may be called before attachView, and their latest
 * values are replayed when attachView subscribes.
 */
package unnamed

import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class SymbolsPresenter2 @Inject constructor() : BaseDisposableViewModel<ItemsSink>() {

    private val items = BehaviorSubject.create<List<SymbolItem>>()

    private val query = BehaviorSubject.createDefault("")

    /**
     * Case-insensitive substring match on title; the default empty query matches every item.
     */
    private fun filterItems(items: List<SymbolItem>, query: String) =
            items.filter { it.title.contains(query, true) }

    fun setItems(items: List<SymbolItem>) {
        this.items.onNext(items)
    }

    fun setQuery(query: String) {
        this.query.onNext(query)
    }

    override fun attachView(view: ItemsSink) {
        super.attachView(view)

        items
                .switchMap { items ->
                    query.map { filterItems(items, it) }
                }
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe(view::submitItems, ::onInnerError)
                .attachToLifecycle(this, "items")
    }
}
