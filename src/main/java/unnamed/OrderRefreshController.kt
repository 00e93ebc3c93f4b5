package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * Lets one part of the account screen ask the others to reload the account's orders.
 *
 * A request stays pending until it is cancelled, so a view model that starts listening after the
 * request (e.g. a page created later) still reloads once. One per trading session (the account
 * screen opens its own), so the screen's parts share it.
 */
@TradingSessionScope
class OrderRefreshController @Inject constructor() {

    private val pending = BehaviorSubject.createDefault(false)

    /**
     * Emits once for each request made while listening, and once at the start if a request is
     * pending.
     */
    fun refreshes(): Observable<Unit> = pending.filter { it }.map { Unit }

    fun requestRefresh() {
        pending.onNext(true)
    }

    /**
     * Drops a pending request.
     */
    fun cancel() {
        pending.onNext(false)
    }
}
