/*
 * Keeps closed orders, newest first and each titled with its relative close date, in LiveData for
 * the screen. Every refresh signal reloads the history. The stored list is pushed first, then a
 * fetch covering the last 31 days up to one day past now. Both results go through the shared
 * orders subject, whose pipeline does the mapping, sorting and posting.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.miralio.android.pa.terminal.data.order.GetOrderHistory
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class OrderHistoryViewModel @Inject constructor(
        private val historyContext: OrdersHolder,
        private val refreshContext: OrderRefreshController,
        private val getOrderHistory: GetOrderHistory) : BaseViewModel() {


    val ordersLiveData = MutableLiveData<List<GroupedItem<*>>>()

    init {

        refreshContext.refreshes()
                .applySchedulers()
                .subscribe({ loadOrderHistory() }, this::reportError)
                .attachToLifecycle(this)

        historyContext.ordersSubject
                .map { orders -> orders.map { GroupedItem(it, it.closeTime.let(::Date).let(DisplayFormats::toRelativeDateFormat).let(::ScreenTitle)) } }
                .map { it.sortedByDescending { it.getElement().closeTime } }
                .applySchedulers()
                .subscribe({ ordersLiveData.value = it }, this::reportError)
                .attachToLifecycle(this)
    }

    private fun loadOrderHistory() {

        uiState.value = UiState.Done

        val endTime = System.currentTimeMillis()
        val startTime = endTime - TimeUnit.DAYS.toMillis(31)
        // The end bound becomes now plus 86,400,000 ms.
        val offset = TimeUnit.DAYS.toMillis(1)

        getOrderHistory.list()
                .doOnSuccess { if (it.isNotEmpty()) historyContext.ordersSubject.onNext(it) }
                .flatMap { getOrderHistory.refresh(startTime, endTime + offset) }
                .applySchedulers()
                .subscribe(
                        { uiState.value = UiState.Idle; historyContext.ordersSubject.onNext(it) },
                        { onOuterError(it) { loadOrderHistory() } })
                .attachToLifecycle(this, tag = "history")
    }
}
