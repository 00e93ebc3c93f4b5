/*
 * RxJava combiner that pairs a quote with an optional begin price, leaving both unchanged.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.terminal.data.quote.Quote
import io.reactivex.functions.BiFunction

object QuoteBeginZipper : BiFunction<Quote, Optional<Double>, Pair<Quote, Optional<Double>>> {
    override fun apply(quote: Quote, begin: Optional<Double>): Pair<Quote, Optional<Double>> {
        return quote to begin
    }

}
