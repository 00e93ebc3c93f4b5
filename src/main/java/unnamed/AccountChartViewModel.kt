/*
 * Backs an account chart screen and publishes everything through LiveData fields that the UI
 * observes. The account is always loaded. For tradable accounts it also does three things: it
 * turns the closed orders from historyContext into a cumulative daily profit series, it streams
 * equity for MT5 accounts, and it counts open orders. Each subscription is tied to the view model
 * through attachToLifecycle. Open orders are loaded only when refreshContext.refreshes() emits, so
 * refresh() reaches loadOpenOrders through that controller and never calls it directly.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.terminal.data.DataMapper
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import org.apache.commons.math3.util.Precision
import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Function

class AccountChartViewModel @Inject internal constructor(
    @Named("enabled") private var enabled: Boolean,
    @Named("initialCount") private val initialCount: Int,
    val account: AccountModel,
    private val refreshContext: OrderRefreshController,
    historyContext: OrdersHolder,
    private val getAccount: GetAccountUseCase,
    private val market: Market,
    private val tradeRepository: TradeRepository,
    private val orderProvider: OrderProvider
) : BaseViewModel() {
    /**
     * Set only for Platform.MT5 accounts, so for any other platform it never gets a value.
     */
    private val equityLiveData = MutableLiveData<Double>()
    val chartData = MutableLiveData<List<ChartItem>>()
    /**
     * Starts at the injected initialCount, so the UI has a number before the first load completes.
     */
    val openOrdersCount = MutableLiveData<Int>(initialCount)
    val accountLiveData = MutableLiveData<AccountModel>()
    /**
     * A newThread scheduler that the equity stream and the open-order stream both pass to
     * applySchedulers.
     */
    private val scheduler = Schedulers.newThread()

    init {
        loadAccount()

        // A non-tradable account gets only the account load, so its chart data, equity and
        // open-order count are never fetched.
        if (account.accountType.isTradable) {
            subscribeAccountEquity()
            historyContext.ordersSubject
                .map { orders -> createChartData(orders) }
                .applySchedulers()
                .subscribe(
                    { chartData -> this.chartData.postValue(chartData) },
                    this::reportError
                )
                .attachToLifecycle(this)
            refreshContext.refreshes()
                .applySchedulers()
                .subscribe(
                    { loadOpenOrders() },
                    this::reportError
                )
                .attachToLifecycle(this)
        }
    }

    /**
     * Truncates toward zero at two decimals, so 1.239 becomes 1.23 and -1.239 becomes -1.23.
     */
    private fun roundToCents(value: Double) = Precision.round(value, 2, BigDecimal.ROUND_DOWN)

    fun setEnabled(isEnabled: Boolean) {
        // Only stored here; isEnabled reads it back, and nothing else in this class acts on it.
        this.enabled = isEnabled
    }

    /**
     * Groups orders by their formatted close date, sums each day's profit, sorts the days by time,
     * turns the sums into a running total and then pads both ends. Each day's point takes the
     * closeTime of the first order in its group. For example, day sums of 1.239 and 2.5 become
     * 1.23 and 3.73, and the list becomes [start 0.0, 1.23, 3.73, now 3.73].
     */
    fun createChartData(orders: List<Order>): List<ChartItem> {
        // 31 days in milliseconds
        val startTime = System.currentTimeMillis() - 2678400000L
        return orders
            .groupBy { order ->
                DisplayFormats.toDateFormat(Date(order.closeTime))
            }
            .map { (_, ordersForDay) ->
                ChartItem(
                    ordersForDay.first().closeTime,
                    ordersForDay.sumOf { it.profit }
                )
            }
            .sortedWith(Comparator { a, b -> compareValues(a.time, b.time) })
            .toMutableList()
            .apply {
                // Turn the daily profits into a running total, rounded to cents
                fold(this@AccountChartViewModel.roundToCents(0.0)) { previousValue, chartItem ->
                    with(chartItem) {
                        // The result of fold is thrown away; the running total survives because
                        // each item's profit is overwritten in place and then handed on as
                        // previousValue.
                        profit = roundToCents(previousValue + profit)
                        profit
                    }
                }
                // last is taken before the start point is inserted at index 0, so it still refers
                // to the latest day.
                if (this.isNotEmpty()) {
                    val last = this.last()
                    // Add the start of the 31 day history window, with 0 profit
                    this.add(0, ChartItem(startTime, 0.0))
                    val now = System.currentTimeMillis()
                    // Add the current time with the same profit as the last entry
                    if (now > last.time) {
                        this.add(ChartItem(now, last.profit))
                    }
                } else {
                    // If there are no orders, just add the start time and the current time with 0 profit
                    this.add(ChartItem(startTime, 0.0))
                    this.add(ChartItem(System.currentTimeMillis(), 0.0))
                }
            }
    }

    fun getEquity() = equityLiveData

    fun isEnabled() = enabled

    private fun loadAccount() {
        val param = GetAccountUseCase.Params(
            accountNumber = account.number
        )
        getAccount.execute(param)
            .applySchedulers()
            .subscribe(
                accountLiveData::postValue,
                this::reportError
            )
            .attachToLifecycle(this, tag = "account")
    }

    private fun subscribeAccountEquity() {
        if (account.platform == Platform.MT5) {
            market.accountEquity()
                .applySchedulers(scheduler)
                .subscribe(
                    equityLiveData::setValue,
                    this::reportError
                )
                .attachToLifecycle(this)
        }
    }

    private fun loadOpenOrders() {
        when (account.platform) {
            // Polls at once and then every 10 seconds; switchMapSingle drops a pending request
            // when the next tick starts a new one.
            Platform.MT4 -> Observable.interval(0, 10, TimeUnit.SECONDS)
                .switchMapSingle {
                    tradeRepository.getOpenOrders(
                        accountNumber = account.number,
                        platform = account.platform,
                        limit = 101,
                        offset = 0
                    )
                }
                .map(OrderListMapper.instance)
            Platform.MT5 -> orderProvider.getOpenOrders()
        }
            .map(OrderCountMapper.instance)
            .applySchedulers(scheduler)
            .subscribe(
                openOrdersCount::setValue,
                this::reportError
            )
            .attachToLifecycle(this, "open_orders")
    }

    fun refresh() {
        refreshContext.requestRefresh()
    }

    /**
     * Converts domain orders from tradeRepository into terminal Order values one at a time with
     * DataMapper; it holds no state, so a single shared instance serves every call.
     */
    private class OrderListMapper private constructor() : Function<List<com.miralio.android.pa.domain.model.Order>, List<Order>> {
        override fun apply(it: List<com.miralio.android.pa.domain.model.Order>): List<Order> = it.map { order ->
            DataMapper.map(order)
        }

        companion object {
            val instance = OrderListMapper()
        }
    }

    private class OrderCountMapper private constructor() : Function<List<Order>, Int> {
        override fun apply(it: List<Order>) = it.size

        companion object {
            val instance = OrderCountMapper()
        }
    }
}
