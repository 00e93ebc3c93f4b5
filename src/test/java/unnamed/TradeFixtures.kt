/*
 * Builds fixed domain objects for the calculation tests, so each test states only the side,
 * prices, volume, symbol or currency it varies. The account and account-type objects are filled by
 * position with demo values.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.ServerType
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.Schedule
import com.miralio.android.pa.terminal.data.order.Order

/** Plain trading data for the calculation tests: EURUSD at 5 digits, 100 000 a lot, forex margin mode. */
object TradeFixtures {

    /**
     * The base and quote currencies come from the symbol's first six letters. A shorter symbol
     * throws StringIndexOutOfBoundsException, and a suffix such as the m of EURUSDm is ignored.
     */
    fun instrument(symbol: String = "EURUSD", digits: Int = 5) = Instrument(
        baseCurrency = symbol.take(3), quoteCurrency = symbol.substring(3, 6), symbol = symbol, digits = digits,
        symbolGroup = "forex", contractSize = 100_000, stopLevel = 0, calcMode = 0, tradeMode = 4,
        schedule = Schedule(emptyList()), volumeMin = 0.01, volumeMax = 100.0, volumeStep = 0.01,
        hedgedMargin = 50_000.0, swapLong = -5.0, swapShort = 2.0,
        initialMarginRateBuy = 1.0, initialMarginRateSell = 1.0, initialMargin = 0.0
    )

    /**
     * The price goes into two of Order's positions, and the type is passed as its id.
     */
    fun order(type: Order.Type, price: Double, volume: Double, symbol: String = "EURUSD", swap: Double = 0.0) =
        Order(1, type.id, price, volume, symbol, 0.0, 0.0, "", 0.0, swap, 0.0, 0, 1.0, price, 0.0, 0, 0)

    fun account(currency: String = "GBP", slug: String = "standard") = AccountModel(
        "1001", null, 1000.0, 1000.0, 1000.0, 0.0, 0.0, 0.0, 0.0, 0.0, "demo", false, ServerType.DEMO, currency,
        AccountStatus.Active, AccountType.Standard, Platform.MT5, slug, 100, 1000, null, "demo", "", listOf(100L),
        null, null, 0, 0.0, null
    )

    /**
     * The commission figures stay null unless given.
     */
    fun accountType(slug: String, perLot: Double? = null, perMlnUsd: Double? = null) = AccountTypeDetails(
        slug, 0.0, 1, 1000, listOf(100L), Platform.MT5, ServerType.DEMO, listOf("USD"), slug, false, true, 0.0,
        perLot, perMlnUsd, AccountType.Standard
    )
}
