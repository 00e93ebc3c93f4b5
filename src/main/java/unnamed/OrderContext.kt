package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import javax.inject.Inject

/**
 * The order selected in the terminal, or the one an order screen shows. Null when there is none.
 */
class OrderContext @Inject constructor() {

    // Starts empty, so a new listener at once learns that no order is selected.
    private val subject = BehaviorSubject.createDefault(Optional.empty<Order>())

    var value: Order?
        get() = subject.value?.orElse(null)
        set(order) {
            // The same order again is no news: listeners that select the order they are told of
            // would otherwise be told again, without end.
            if (order != value) subject.onNext(Optional.ofNullable(order))
        }

    fun listener(): Observable<Optional<Order>> = subject.hide()
}
