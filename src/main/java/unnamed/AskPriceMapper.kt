/*
 * Maps each quote to its ask price and serves as an RxJava mapping function.
 */
package unnamed

import com.miralio.android.pa.terminal.data.quote.Quote
import io.reactivex.functions.Function

object AskPriceMapper : Function<Quote, Double> {

    override fun apply(t: Quote): Double = t.ask
}
