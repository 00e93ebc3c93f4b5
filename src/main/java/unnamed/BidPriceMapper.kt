/*
 * RxJava mapping function that reduces each Quote to its bid price.
 */
package unnamed

import com.miralio.android.pa.terminal.data.quote.Quote
import io.reactivex.functions.Function

object BidPriceMapper : Function<Quote, Double> {
    override fun apply(it: Quote): Double {
        return it.bid
    }
}
