/*
 * When a view attaches, loads the watchlist tab names from ConfigRepository and hands them to
 * TabsConsumer. Errors go to ErrorConsumer, and the subscription is tied to this presenter's
 * lifecycle under a tag.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import io.reactivex.Single

class WatchlistPresenter
@Inject constructor(
    private val configRepository: ConfigRepository
) : BaseDisposableViewModel<WatchlistView>() {

    override fun attachView(view: WatchlistView) {
        super.attachView(view)
        Single.fromCallable{
            // runBlocking turns the suspending getWatchlist into a blocking call whose result the
            // Rx callable can return.
            runBlocking{
                configRepository.getWatchlist()
            }
        }
            .applySchedulers()
            .subscribe(TabsConsumer(view), ErrorConsumer)
            .attachToLifecycle(this, tag = "watchlist")
    }

}
