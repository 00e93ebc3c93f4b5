package unnamed

import io.reactivex.functions.BiFunction
import unnamed.TakeProfitKeyboard.TakeProfitBundle

class OpenPriceRiskMapper(private val bundle: TakeProfitBundle) : BiFunction<Double, Double, Double> {

    /**
     * t1 is the open price and t2 the risk distance. TP sits at 0.9 × risk toward profit, SL at
     * 1.1 × risk toward loss.
     */
    override fun apply(t1: Double, t2: Double): Double {
        val isBuy = bundle.type.isBuyType
        if (bundle.keyboardType == TakeProfitKeyboard.TpSlType.TP) {
            if (isBuy) {
                return t1 + t2 * 0.9
            } else {
                return t1 - t2 * 0.9
            }
        } else {
            if (!isBuy) {
                return t1 + t2 * 1.1
            } else {
                return t1 - t2 * 1.1
            }
        }
    }
}
