package unnamed

import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.Observable
import java.util.Date
import javax.inject.Inject

/**
 * The quotes of the terminal tutorial: whatever quote the tutorial session plays into the
 * [QuoteContext], for the symbol asked for (the tutorial trades a single instrument).
 */
class TutorialQuotesProvider @Inject constructor(
    private val quoteContext: QuoteContext
) : QuotesProvider {

    override fun online(symbol: String): Observable<Quote> = quoteContext.listener()
        .filter { it.isPresent }
        .map { it.get() }
        .filter { it.symbol == symbol }

    /**
     * The rate [from] → [to]: 1.0 for a currency against itself (as WSQuotesProvider does),
     * otherwise the quotes of the pair [from][to]; the tutorial has only its own instrument, so any
     * other pair stays silent.
     */
    override fun cross(from: String, to: String, suffix: String): Observable<Quote> =
        if (from == to) {
            Observable.fromCallable { Quote("$from$to", 1.0, 1.0, Date().time) }
        } else {
            online(from + to)
        }
}
