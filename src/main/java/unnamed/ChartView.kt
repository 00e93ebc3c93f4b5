/*
 * Declares what a chart screen must handle beyond ErrorView: price levels, chart data with price
 * levels and orders, crosshair details, readiness, and order open and close events.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote

interface ChartView : ErrorView {

    fun onPriceLevel(level: RxOrder?)

    fun showChartData(
        data: Instrument,
        prices: List<RxOrder>,
        orders: List<Order>
    )

    fun showError(message: Throwable)
    fun showCrossHair(data: CrossHairData?)

    fun onChartReady()
    fun onOrderOpened(order: Order)
    fun onOrderClosed(order: Order)

    /**
     * Groups the candle, quote and chart type shown at the crosshair position.
     */
    data class CrossHairData(
        val candle: Candle2,
        val quote: Quote,
        val chartType: ChartType
    )

}
