/*
 * Singleton holder for account sections: a new subscriber first gets the latest card, then later
 * ones.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CardStore @Inject constructor() {

    private val cardSubject: BehaviorSubject<AccountSection> = BehaviorSubject.create()
    val cards: Observable<AccountSection>
        get() = cardSubject.hide()

    fun addCard(card: AccountSection) {
        cardSubject.onNext(card)
    }

}
