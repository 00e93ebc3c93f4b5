package unnamed

import com.miralio.android.pa.terminal.data.quote.Quote
import javax.inject.Inject

/**
 * The latest quote of the terminal's instrument, as the tutorial session plays it.
 */
class QuoteContext @Inject constructor() : OptionalValueSubject<Quote>()
