/*
 * Copies a quote with clearIndex applied to its symbol, for cross quote streams.
 */
package unnamed

import com.miralio.android.pa.terminal.data.quote.Quote
import io.reactivex.functions.Function

object QuoteSymbolCleaner : Function<Quote, Quote> {
    override fun apply(quote: Quote) =
            quote.copy(symbol = quote.symbol.clearIndex())
}
