/*
 * Reduces the market's PriceBounds to the single close bound this keyboard needs. It takes the
 * take-profit bound for TP and the stop-loss bound otherwise, each looked up for the bundle's
 * order type.
 */
package unnamed

import com.miralio.android.pa.terminal.data.market.PriceBounds
import com.miralio.android.pa.terminal.data.market.closeBoundSL
import com.miralio.android.pa.terminal.data.market.closeBoundTP
import io.reactivex.functions.Function
import unnamed.TakeProfitKeyboard.TakeProfitBundle

class PriceBoundMapper(private val bundle: TakeProfitBundle) : Function<PriceBounds, Double> {

    override fun apply(t: PriceBounds): Double {
        return if (bundle.keyboardType == TakeProfitKeyboard.TpSlType.TP) {
            t.closeBoundTP(bundle.type)
        } else {
            t.closeBoundSL(bundle.type)
        }
    }
}
