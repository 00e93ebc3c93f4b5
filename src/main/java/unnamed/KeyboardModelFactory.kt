package unnamed

import com.miralio.android.pa.terminal.data.market.Calculator
import com.miralio.android.pa.terminal.data.order.Order
import io.reactivex.functions.Function5
import unnamed.TakeProfitKeyboard.Model
import unnamed.TakeProfitKeyboard.TakeProfitBundle

/**
 * bounds is the far price used for the far-side profit.
 */
class KeyboardModelFactory(
        private val bundle: TakeProfitBundle,
        private val bounds: Double
) : Function5<Double, Double, Double, Double, Double, Model> {

    override fun apply(
            t1: Double,
            t2: Double,
            t3: Double,
            t4: Double,
            t5: Double
    ): Model {
        // Inputs follow combineLatest order: t1 price, t2 margin, t3 bound price, t4 open price,
        // t5 convert.
        val profit = Calculator.calcProfit(bundle.type, t4, t1, bundle.volume, bundle.instrument) * t5
        val boundProfit = Calculator.calcProfit(bundle.type, t4, t3, bundle.volume, bundle.instrument) * t5
        val farProfit = Calculator.calcProfit(bundle.type, t4, bounds, bundle.volume, bundle.instrument) * t5
        val zeroPriceProfit = Calculator.calcProfit(bundle.type, t4, 0.0, bundle.volume, bundle.instrument) * t5
        val pointProfit = bundle.volume * bundle.instrument.contractSize * bundle.instrument.pointValue * t5
        return Model(
                price = t1,
                profit = profit.roundToScale(2),
                convert = t5,
                pointProfit = pointProfit,
                margin = t2.roundToScale(2),
                boundPrice = t3,
                maxProfit = (if (bundle.type == Order.Type.BUY) farProfit else zeroPriceProfit).roundToScale(2),
                maxLoss = (if (bundle.type == Order.Type.BUY) zeroPriceProfit else farProfit).roundToScale(2),
                boundProfit = boundProfit.roundToScale(2)
        )
    }
}
