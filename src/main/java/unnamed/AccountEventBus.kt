/*
 * Passes account strings from setAccount to current subscribers only; nothing is replayed to
 * anyone who subscribes later.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountEventBus @Inject constructor() {

    private val accountSubject = PublishSubject.create<String>()

    fun observeAccount(): Observable<String> = accountSubject.hide()

    fun setAccount(account: String) {
        accountSubject.onNext(account)
    }

    /**
     * True while any subscriber is attached, regardless of whether an account was ever sent.
     */
    fun hasAccount(): Boolean = accountSubject.hasObservers()

}
