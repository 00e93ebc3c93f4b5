package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Optional
import javax.inject.Inject

/**
 * The order type chosen on the order panel, or null before one is chosen.
 */
class OrderTypeContext @Inject constructor() {

    private val subject = BehaviorSubject.createDefault(Optional.empty<Order.Type>())

    fun get(): Order.Type? = subject.value?.orElse(null)

    fun set(type: Order.Type?) {
        subject.onNext(Optional.ofNullable(type))
    }

    fun listener(): Observable<Optional<Order.Type>> = subject.hide()
}
