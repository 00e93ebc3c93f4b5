/*
 * Runs the real keyboard popup under Robolectric with hand-written providers: fixed quotes and two
 * cross rates, one instrument and one account, a fixed leverage, and a map-backed storage. Each
 * provider the test leaves unused is a dynamic proxy. The test shows the keyboard, idles the main
 * looper until the mode listener reports pips, then checks the pips list through the latest popup
 * window.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.miralio.android.pa.terminal.data.account.Account
import com.miralio.android.pa.terminal.data.account.AccountProvider
import com.miralio.android.pa.terminal.data.candles.CandleProvider
import com.miralio.android.pa.terminal.data.indicator.ATRIndicator
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.leverage.LeverageProvider
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import com.miralio.android.pa.terminal.data.server.ServerProvider
import com.miralio.android.pa.terminal.data.uses.PriceRiskCalculation
import com.miralio.trader.watch.R
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The TP keyboard of a real account's 0.5 lot EURUSD buy opened at 1.10000 (quote 1.10000/1.10010, USD→GBP 0.8, so a
 * pip is worth 4 GBP), opened in its pips mode: the list of pips runs from the bound up to the far price's profit.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TakeProfitKeyboardTest {

    private val eurusd = TradeFixtures.instrument()
    private val account = TradeFixtures.account("GBP").copy(isRealAccount = true)

    /**
     * Every call on the proxy returns Observable.never(). A method returning Observable therefore
     * never emits, while any other non-void return type, hashCode, equals and toString included,
     * fails with ClassCastException when called.
     */
    private inline fun <reified T> never(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> Observable.never<Any>() } as T

    private val quotes = object : QuotesProvider {
        // Only the two pairs listed have a rate, carried as the ask of a quote with a zero bid;
        // any other pair makes getValue throw NoSuchElementException.
        override fun cross(bottom: String, top: String, suffix: String) =
            Observable.just(Quote(bottom + top, 0.0, mapOf("EURGBP" to 0.85, "USDGBP" to 0.8).getValue(bottom + top), 0))
        // Every symbol gets the same quote, whatever is asked.
        override fun online(symbol: String) = Observable.just(Quote("EURUSD", 1.10000, 1.10010, 0))
    }

    private val storage = object : KeyValueStorage {
        // Shared by both settings objects, so a value one of them writes is the value the other
        // reads; get casts without checking the class.
        val values = HashMap<String, Any?>()
        @Suppress("UNCHECKED_CAST")
        override fun <T> get(key: String, clazz: Class<T>): T? = values[key] as T?
        override fun <T> put(key: String, value: T) { values[key] = value }
        override fun remove(key: String) = values.remove(key) != null
        override fun contains(key: String) = key in values
    }

    @Test
    fun pipsListRunsFromTheBoundToTheFarProfitInWholePips() {
        val market = Market(quotes,
            object : InstrumentProvider {
                override fun getInstruments(): Single<List<Instrument>> = Single.just(listOf(eurusd))
                override fun getInstrument(symbol: String): Maybe<Instrument> = Maybe.just(eurusd)
            },
            object : AccountProvider {
                override fun listen() = Observable.just(Account("1", "1001", false, 1000.0, 50.0, "GBP", 100))
            },
            never<OrderProvider>(), account,
            object : LeverageProvider {
                override fun getLeverage(symbol: String) = 100
            })
        // The settings are stored before the keyboard is built, and the bundle below takes its
        // mode from the stored layout.
        val userConfig = AppSettings2(RuntimeEnvironment.getApplication(), storage)
        userConfig.setKeyboardHintSltp(false)
        userConfig.setKeyboardPlLayout(TakeProfitKeyboard.KeyboardMode.POINT)
        val keyboard = TakeProfitKeyboard(market, quotes, AppSettings(storage, never(), Gson()), userConfig, account,
            PriceRiskCalculation(ATRIndicator(never<CandleProvider>(), never<ServerProvider>()), quotes))

        var mode: TakeProfitKeyboard.KeyboardMode? = null
        // The loop below polls this variable, which the keyboard's mode listener sets.
        keyboard.modeListener = { mode = it }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = TextView(activity).also { activity.setContentView(it) }
        keyboard.show(TakeProfitKeyboard.TakeProfitBundle(TakeProfitKeyboard.TpSlType.TP, userConfig.keyboardPlLayout, eurusd,
            Order.Type.BUY, 1.1, 0.5, 0.0), anchor)

        // The keyboard opens in its price mode and turns to pips once its first figures arrive.
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds, sleeping 50 ms between runs of the main looper so that posted
        // work and Rx results can arrive; after the deadline the test goes on to the assertions
        // either way.
        while (mode != TakeProfitKeyboard.KeyboardMode.POINT && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        // The keyboard shows as a popup window, so its list is found through Robolectric's latest
        // popup rather than the activity's view tree.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.listView)
        // Far price 1 000 000 × 0.0001 = 100: (100 − 1.1) × 50 000 × 0.8 / 4 = 989 000 pips; the bound 1.10010 is 1 pip.
        val adapter = list.adapter!!
        assertEquals(989_000, adapter.itemCount)
        // Holders are created and bound by hand, so the check reads position 0 and the last
        // position whether or not the RecyclerView has laid them out; the list runs down from
        // 989000.0 to 1.0.
        assertEquals(listOf("989000.0", "1.0"), listOf(0, adapter.itemCount - 1).map { position ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }
                .itemView.findViewById<TextView>(R.id.valueView).text.toString()
        })
    }
}
