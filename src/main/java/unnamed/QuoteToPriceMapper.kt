/*
 * Maps each live quote to the ask for Order.Type.BUY and to the bid for every other type, pending
 * buys included.
 */
package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote
import io.reactivex.functions.Function
import unnamed.TakeProfitKeyboard.TakeProfitBundle

class QuoteToPriceMapper(private val bundle: TakeProfitBundle) : Function<Quote, Double> {

    override fun apply(t: Quote): Double {
        return if (bundle.type == Order.Type.BUY) t.ask else t.bid
    }
}
