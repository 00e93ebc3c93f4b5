package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import javax.inject.Inject

/**
 * The text typed into the instrument search, shared by the search field and the lists that
 * filter by it. Empty until something is typed.
 */
class SearchContext @Inject constructor() {

    private val query: BehaviorSubject<Optional<String>> = BehaviorSubject.createDefault(Optional.empty())

    fun setQuery(query: String?) {
        this.query.onNext(Optional.ofNullable(query))
    }

    /**
     * The current query and every later one.
     */
    fun queryChanges(): Observable<Optional<String>> = query.hide()

    fun currentQuery(): String? = query.getValue()?.orElse(null)
}
