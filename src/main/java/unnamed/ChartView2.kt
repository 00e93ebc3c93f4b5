package unnamed

import com.miralio.android.pa.domain.model.TradingAnalytics
import com.miralio.android.pa.terminal.data.candles.Period
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.data.quote.Quote

/**
 * The terminal chart screen as ChartPresenter drives it (ChartFragment implements it).
 */
interface ChartView2 : ErrorView {

    fun setPeriod(period: Period)

    fun setInstrument(instrument: Instrument)

    /** Clears the candles and the bid/ask lines. */
    fun clear()

    fun setOrders(orders: List<OrderItem>)

    fun setPendingOrders(orders: List<OrderItem>)

    fun setIndicators(indicators: List<Indicator>)

    fun setPendingOrdersVisible(visible: Boolean)

    /** Marks the candle the user selected. */
    fun addCandleMarker(candle: Candle2)

    fun removeIndicators()

    fun showAnalytics(analytics: TradingAnalytics?)

    /** Fits the view to the candles again. */
    fun resetChart()

    fun setChartType(type: ChartType)

    fun setCandles(candles: List<Candle2>)

    fun updateQuote(quote: Quote)

    /** The take-profit band; null bounds clear it. */
    fun setUpperBand(low: Double?, high: Double?)

    /** The stop-loss band; null bounds clear it. */
    fun setLowerBand(low: Double?, high: Double?)

    /** The pending-order price line; null hides it. */
    fun setBidLine(value: Double?)

    /** The stop-loss line; null hides it. */
    fun setAskLine(value: Double?)

    /** The take-profit line; null hides it. */
    fun setSpreadLine(value: Double?)

    /** The selected order's line; null hides it. */
    fun setOrderLine(order: OrderItem?)
}
