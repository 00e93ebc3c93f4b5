/*
 * Keeps an order screen in step with the order held in OrderContext. attachView starts three
 * subscriptions tied to the presenter's lifecycle. Changes to the context show the order, or
 * finish the view when it is empty. Closes, position updates and order updates whose ticket
 * matches the current one replace the context value, and a matching delete sets it to null.
 */
package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OrderDetailPresenter @Inject constructor(
    private val orderContext: OrderContext,
    private val orderProvider: OrderProvider
) : BasePresenter<OrderView2>() {
    override fun attachView(view: OrderView2) {
        super.attachView(view)

        // debounce emits only after 200 ms without a new value, so a burst of updates redraws the
        // view once, with the last order.
        orderContext.listener()
            .debounce(200, TimeUnit.MILLISECONDS)
            .applySchedulers()
            .subscribe { order ->
                if (order.isPresent) {
                    view.showOrder(order.get())
                } else {
                    view.finish()
                }
            }
            .attachToLifecycle(this)

        Observable.merge(
            orderProvider.positionCloseListener(),
            orderProvider.positionUpdateListener(),
            orderProvider.orderUpdateListener()
        ).filter { it.ticket == orderContext.value?.ticket }
            .applySchedulers()
            .subscribe {
                orderContext.value = it
            }
            .attachToLifecycle(this)

        orderProvider.orderDeleteListener()
            .filter { it.ticket == orderContext.value?.ticket }
            .applySchedulers()
            .subscribe {
                orderContext.value = null
            }
            .attachToLifecycle(this)

    }
}
