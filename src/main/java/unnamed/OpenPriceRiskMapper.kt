/*
 * Turns an open price and a risk distance into a suggested take-profit or stop-loss price for the
 * bundle's side and keyboard type.
 */
package unnamed

import io.reactivex.functions.BiFunction
import unnamed.TakeProfitKeyboard.TakeProfitBundle

class OpenPriceRiskMapper(private val bundle: TakeProfitBundle) : BiFunction<Double, Double, Double> {

    /**
     * TP sits at 0.9 × risk toward profit, SL at
     * 1.1 × risk toward loss.
     */
    override fun apply(openPrice: Double, risk: Double): Double {
        val isBuy = bundle.type.isBuyType
        // For example, with open price 1.1000 and risk 0.0100, a buy TP is 1.1090 and a buy SL is
        // 1.0890. A sell TP is 1.0910 and a sell SL is 1.1110. The side comes from isBuyType.
        if (bundle.keyboardType == TakeProfitKeyboard.TpSlType.TP) {
            if (isBuy) {
                return openPrice + risk * 0.9
            } else {
                return openPrice - risk * 0.9
            }
        } else {
            if (!isBuy) {
                return openPrice + risk * 1.1
            } else {
                return openPrice - risk * 1.1
            }
        }
    }
}
