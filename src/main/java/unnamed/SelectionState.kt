package unnamed

import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The analytics tab's list state, shared by the tab (TradingAnalyticsDetailsPresenter picks the
 * instruments), the list presenter and the list screen.
 */
@Singleton
class SelectionState @Inject constructor() {

    /**
     * The instruments the list is limited to (the user's watch list); empty for all instruments.
     */
    private val items = BehaviorSubject.create<Optional<List<String>>>()

    /**
     * The page size while more articles may follow; null once the last page has been loaded.
     */
    var limit: Int? = PAGE_SIZE

    /**
     * True while the list is limited to chosen instruments: its end then offers to choose them.
     */
    var isShowFooter: Boolean = false

    fun getItems(): BehaviorSubject<Optional<List<String>>> = items

    companion object {
        const val PAGE_SIZE = 20
    }
}
