package unnamed

import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote

/**
 * Get order price close depending on type
 */
fun Order.getCurrentClosingPrice(quote: Quote): Double {
    // A BUY is closed at the bid; every other type is closed at the ask.
    return if (resolveType() == Order.Type.BUY) {
        quote.bid
    } else {
        quote.ask
    }
}
