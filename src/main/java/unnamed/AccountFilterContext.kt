package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The account filter (real, demo, partner, crypto) chosen on the home screen; the account cards
 * follow it.
 */
@Singleton
class AccountFilterContext @Inject constructor() {

    private val subject = BehaviorSubject.create<AccountFilter>()

    fun select(filter: AccountFilter) {
        subject.onNext(filter)
    }

    /** The current filter and every later one; nothing until a filter is chosen. */
    fun observeFilter(): Observable<AccountFilter> = subject.hide()
}
