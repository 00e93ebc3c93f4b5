/*
 * Loads order history for a chosen period and shows it in the attached view. Attaching the view
 * subscribes to periodSubject, so each selected period triggers a fetch. It also subscribes to
 * position open, close and update events, which reload the current period one second later. On the
 * first load, an empty result moves the selection to the next wider period. Each fetched list is
 * also pushed into ordersContext.
 */
package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.Function

class OrdersHistoryPresenter @Inject constructor(
    private val orderProvider: OrderProvider,
    private val ordersContext: OptionalValueSubject<List<Order>>
) : BaseDisposableViewModel<OrderListView>() {

    /**
     * Stays false until a non-empty period, or the last period, has been shown; while false, each
     * result passes through showHistory's fallback.
     */
    private var initialLoaded = false

    /**
     * The BehaviorSubject replays TODAY to the subscriber in observeChanges, so attaching the view
     * starts the first load.
     */
    private val periodSubject =
        BehaviorSubject.createDefault(HistoryPeriod.TODAY)

    private val periods = listOf<HistoryPeriod>(HistoryPeriod.TODAY, HistoryPeriod.WEEK, HistoryPeriod.MONTH)

    private fun loadHistory(period: HistoryPeriod) {
        orderProvider.getHistory(period.getStartTime(), Long.MAX_VALUE)
            .applySchedulers().doOnSuccess(Consumer<List<Order>> {
                ordersContext.setValue(it)
            })
            .subscribe(
                Consumer<List<Order>> {
                    if (!initialLoaded)
                        showHistory(period, it)
                    view.showOrders(it)
                },
                Consumer<Throwable> { onOuterError(it) })
            .attachToLifecycle(this, "order_list")
    }

    fun selectPeriod(period: HistoryPeriod) {
        periodSubject.onNext(period)

    }

    private fun showHistory(
        period: HistoryPeriod,
        it: List<Order>
    ) {
        val index = periods.indexOf(period)
        // Example: an empty TODAY gives index 0 < 2, so WEEK is selected. An empty MONTH gives
        // index 2, which is not < 2, so it is shown anyway.
        if (it.isEmpty() && index < periods.size - 1) {
            selectPeriod(periods[index + 1])
        } else {
            initialLoaded = true
            view.showSelectedOrder(periods, period)
        }

    }


    override fun attachView(view: OrderListView) {
        super.attachView(view)
        observeChanges()
    }


    private fun observeChanges() {
        // A null selection lists the periods with none marked until the first load settles.
        view.showSelectedOrder(periods, null)
        periodSubject.subscribe(Consumer<HistoryPeriod>
        {

            if (initialLoaded) {
                view.showSelectedOrder(periods, it)
            }
            loadHistory(it)
        }).attachToLifecycle(this,"period")
        Observable.merge(
            orderProvider.positionOpenListener(),
            orderProvider.positionCloseListener(),
            orderProvider.positionUpdateListener()
        )
            .delay(1, TimeUnit.SECONDS)
            .applySchedulers()
            .map(OrderToUnitMapper)
            .subscribe(Consumer<Unit> {
                periodSubject.value?.let { loadHistory(it) }
            })
            .attachToLifecycle(this)
    }

    private object OrderToUnitMapper : Function<Order, Unit> {
        override fun apply(t: Order) {
            return
        }
    }
}
