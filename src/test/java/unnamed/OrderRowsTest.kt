/*
 * Binds order-list rows without an activity. Each test fills an adapter with TradeFixtures orders
 * and one-value Observables of profit or current price, then creates and binds a holder under a
 * bare FrameLayout and reads the row's text views.
 */
package unnamed

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.trader.watch.R
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What the order lists' rows show: open positions with their floating profit, and pending orders with their prices. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderRowsTest {

    private val parent = FrameLayout(ApplicationProvider.getApplicationContext())

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun openPositionRowShowsItsVolumeAndItsProfitCutToCents() {
        val adapter = OrderListAdapter2()
        adapter.setItems(listOf(
            RxOrder(TradeFixtures.order(Order.Type.BUY, 1.1, 1.5), Observable.just(12.349)),
            RxOrder(TradeFixtures.order(Order.Type.SELL, 1.1, 0.1), Observable.just(-12.349))
        ))
        // Creates one holder per position and binds it at once, so each row keeps its own bound
        // text.
        val rows = (0..1).map { adapter.onCreateViewHolder(parent, 0).also { holder -> adapter.onBindViewHolder(holder, it) }.itemView }
        // 12.349 shows as 12.34, so the profit is cut, not rounded. A gain gets a plus sign, and
        // the text is wrapped in left-to-right embedding marks (U+202A … U+202C) so the sign keeps
        // its place in right-to-left text.
        assertEquals(listOf("Buy", "1.50", "\u202a+12.34\u202c"), listOf(rows[0].text(R.id.typeView), rows[0].text(R.id.volumeView), rows[0].text(R.id.profitView)))
        assertEquals(listOf("Sell", "0.10", "\u202a-12.34\u202c"), listOf(rows[1].text(R.id.typeView), rows[1].text(R.id.volumeView), rows[1].text(R.id.profitView)))
    }

    @Test
    fun pendingOrderRowsShowPricesAtTheInstrumentsDigits() {
        val eurusd = TradeFixtures.instrument("EURUSDm")
        val pending = OrderListAdapter()
        pending.updateItems(listOf(PendingOrderModel(TradeFixtures.order(Order.Type.BuyLimit, 1.0987654, 2.0, "EURUSDm"), eurusd, Observable.just(1.1234567))))
        val row = pending.onCreateViewHolder(parent, 0).also { pending.onBindViewHolder(it, 0) }.itemView
        // Prices are rounded to the instrument's five digits (1.0987654 to 1.09877, 1.1234567 to
        // 1.12346), and the symbol EURUSDm shows as EUR/USD.
        assertEquals(listOf("EUR/USD", "2.00", "1.09877", "1.12346", "Buy"),
            listOf(R.id.symbolView, R.id.volumeView, R.id.openAtView, R.id.currentView, R.id.typeView).map { row.text(it) })

        val live = PendingOrdersAdapter()
        live.updateOrders(listOf(TradeFixtures.order(Order.Type.SellStop, 1.0987654, 1234.5)))
        val liveRow = live.onCreateViewHolder(parent, 0).also { live.onBindViewHolder(it, 0) }.itemView
        // This adapter folds the type and the open price into one line and groups thousands in the
        // volume.
        assertEquals(listOf("Pending type: Sell, 1.09877", "1,234.5"), listOf(liveRow.text(R.id.typeView), liveRow.text(R.id.volumeView)))
    }
}
