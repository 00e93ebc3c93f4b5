/*
 * Combines the latest price, margin, bound price, open price and conversion rate into one keyboard
 * Model, and serves as the combiner of a five-source combineLatest. Every profit figure comes from
 * Calculator.calcProfit measured from the open price, for the bundle's type, volume and
 * instrument. The constructor's bounds value is a far-away price that stands in for an unlimited
 * move.
 */
package unnamed

import com.miralio.android.pa.terminal.data.market.Calculator
import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.functions.Function5
import unnamed.TakeProfitKeyboard.Model
import unnamed.TakeProfitKeyboard.TakeProfitBundle

class KeyboardModelFactory(
        private val bundle: TakeProfitBundle,
        private val bounds: Double
) : Function5<Double, Double, Double, Double, Double, Model> {

    override fun apply(
            price: Double,
            margin: Double,
            boundPrice: Double,
            openPrice: Double,
            convert: Double
    ): Model {
        // Each calcProfit result is multiplied by convert, the latest value from the conversion
        // stream.
        val profit = Calculator.calcProfit(bundle.type, openPrice, price, bundle.volume, bundle.instrument) * convert
        val boundProfit = Calculator.calcProfit(bundle.type, openPrice, boundPrice, bundle.volume, bundle.instrument) * convert
        val farProfit = Calculator.calcProfit(bundle.type, openPrice, bounds, bundle.volume, bundle.instrument) * convert
        // The profit at a price of zero is the other extreme, opposite to the far price.
        val zeroPriceProfit = Calculator.calcProfit(bundle.type, openPrice, 0.0, bundle.volume, bundle.instrument) * convert
        // This is the money for one point of movement, for example volume 1 × contract size 100000
        // × point value 0.0001 × convert 1 = 10.
        val pointProfit = bundle.volume * bundle.instrument.contractSize * bundle.instrument.pointValue * convert
        // For Order.Type.BUY the far price gives maxProfit and the zero price gives maxLoss, and
        // for any other type the two swap. Profit, margin and the extremes are rounded to two
        // decimals, while price, convert and pointProfit are kept as they are.
        return Model(
                price = price,
                profit = profit.roundToScale(2),
                convert = convert,
                pointProfit = pointProfit,
                margin = margin.roundToScale(2),
                boundPrice = boundPrice,
                maxProfit = (if (bundle.type == Order.Type.BUY) farProfit else zeroPriceProfit).roundToScale(2),
                maxLoss = (if (bundle.type == Order.Type.BUY) zeroPriceProfit else farProfit).roundToScale(2),
                boundProfit = boundProfit.roundToScale(2)
        )
    }
}
