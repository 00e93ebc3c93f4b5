// Stand-in for the app's backend (no registry serves it): the seed data the server starts from.
// Everything the server answers is computed from its state in memory; this file holds only what
// that state starts with: the instruments with their specs and trading hours, the account types,
// the countries and currencies, the payment methods, and a demo list of news, calendar events and
// expert advice (their dates are placed relative to the server's clock when they are asked for).
package backend

/** One tradable instrument: its spec, its trading hours and where its random walk starts. */
class InstrumentSeed(
    val symbol: String,
    val base: String,
    val quote: String,
    val digits: Int,
    val group: String,
    val contractSize: Int,
    val calcMode: Int,
    val price: Double,
    /** Spread in points (1 point = 10^-digits). */
    val spreadPoints: Int,
    /** Standard deviation of one step of the walk, relative to the price. */
    val volatility: Double,
    val stopLevel: Int,
    /** Key of [SeedData.schedules]. */
    val hours: String,
    val volumeMin: Double = 0.01,
    val volumeMax: Double = 100.0,
    val volumeStep: Double = 0.01,
    val marginRate: Double = 1.0
) {
    /** The margin of a lot held on both sides (served as `hedged_margin`, charged by the server's margin). */
    val hedgedMargin get() = contractSize / 2.0
}

class AccountTypeSeed(
    val type: String,
    val minDeposit: Double,
    val spreadFrom: Double,
    val commissionPerLot: Double?,
    val mostPopular: Boolean
)

class PaymentMethodSeed(
    val id: Int,
    val name: String,
    val description: String,
    val type: String,
    /** How a confirmed deposit goes on: "redirect", "PDF", "qr_code" or "direct". */
    val processing: String,
    val minUsd: Double,
    val maxUsd: Double,
    val term: String,
    val termSeconds: Long,
    val commissionPercent: Double,
    val priority: Int
)

class CountrySeed(val code: String, val name: String, val registration: Boolean)

class NewsSeed(val topic: String, val author: String, val title: String, val pair: String?, val country: String?, val text: String)

class CalendarSeed(
    val event: String,
    val country: String,
    val currency: String,
    val volatility: Int,
    val consensus: Double?,
    val previous: Double?,
    /** Day offset from today and hour (UTC) of the event. */
    val dayOffset: Int,
    val hour: Int
)

class AdviceSeed(val title: String, val symbol: String, val markdown: String, val daysAgo: Int)

object SeedData {

    private val weekdays = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday")
    private val allDays = weekdays + listOf("Saturday", "Sunday")

    /** Trading hours (UTC) by kind, in the format the app's ScheduleDeserializer reads. */
    val schedules: Map<String, List<Pair<String, List<String>>>> = mapOf(
        "forex" to weekdays.map { it to listOf("00:00-23:59") },
        "crypto" to allDays.map { it to listOf("00:00-23:59") },
        "indices" to weekdays.map { it to listOf("01:00-22:00") },
        "stocks" to weekdays.map { it to listOf("13:30-20:00") }
    )

    val instruments = listOf(
        InstrumentSeed("EURUSD", "EUR", "USD", 5, "majors", 100000, 0, 1.08500, 12, 0.00008, 10, "forex"),
        InstrumentSeed("GBPUSD", "GBP", "USD", 5, "majors", 100000, 0, 1.27000, 15, 0.00009, 10, "forex"),
        InstrumentSeed("USDJPY", "USD", "JPY", 3, "majors", 100000, 0, 150.200, 15, 0.00008, 10, "forex"),
        InstrumentSeed("USDCHF", "USD", "CHF", 5, "majors", 100000, 0, 0.88000, 15, 0.00008, 10, "forex"),
        InstrumentSeed("AUDUSD", "AUD", "USD", 5, "majors", 100000, 0, 0.66000, 14, 0.00009, 10, "forex"),
        InstrumentSeed("NZDUSD", "NZD", "USD", 5, "majors", 100000, 0, 0.61000, 18, 0.00009, 10, "forex"),
        InstrumentSeed("USDCAD", "USD", "CAD", 5, "majors", 100000, 0, 1.35000, 18, 0.00008, 10, "forex"),
        InstrumentSeed("EURGBP", "EUR", "GBP", 5, "majors", 100000, 0, 0.85500, 15, 0.00007, 10, "forex"),
        InstrumentSeed("USDTRY", "USD", "TRY", 5, "exotic", 100000, 0, 32.10000, 900, 0.00015, 50, "forex"),
        InstrumentSeed("XAUUSD", "XAU", "USD", 2, "metals", 100, 0, 2350.00, 30, 0.00012, 20, "forex"),
        InstrumentSeed("XAGUSD", "XAG", "USD", 3, "metals", 5000, 0, 28.500, 30, 0.00018, 20, "forex"),
        InstrumentSeed("BTCUSD", "BTC", "USD", 2, "crypto", 1, 0, 65000.00, 2500, 0.00030, 100, "crypto", marginRate = 1.0),
        InstrumentSeed("ETHUSD", "ETH", "USD", 2, "crypto", 1, 0, 3400.00, 250, 0.00035, 100, "crypto"),
        InstrumentSeed("USOIL", "USD", "USD", 2, "energies", 1000, 2, 80.00, 4, 0.00015, 10, "indices", volumeMax = 50.0),
        InstrumentSeed("USTEC", "USD", "USD", 2, "indices", 1, 2, 18000.00, 150, 0.00012, 50, "indices", volumeMin = 0.1, volumeStep = 0.1),
        InstrumentSeed("JP225", "JPY", "JPY", 1, "indices", 1, 2, 39000.0, 70, 0.00012, 50, "indices", volumeMin = 0.1, volumeStep = 0.1),
        InstrumentSeed("AAPL", "USD", "USD", 2, "stocks", 1, 2, 190.00, 20, 0.00015, 10, "stocks", volumeMin = 1.0, volumeStep = 1.0)
    )

    /** Currencies an account can hold. */
    val accountCurrencies = listOf("USD", "EUR", "GBP")

    /** The leverages an account may take: the app's new-account steps ask for 600 (demo) and 2000 (onboarding). */
    val leverages = listOf(1L, 10L, 50L, 100L, 200L, 500L, 600L, 1000L, 2000L)

    val accountTypes = listOf(
        AccountTypeSeed("standard", 10.0, 0.2, null, true),
        AccountTypeSeed("pro", 200.0, 0.1, null, false),
        AccountTypeSeed("zero", 200.0, 0.0, 3.5, false),
        AccountTypeSeed("raw spread", 200.0, 0.0, 3.5, false)
    )

    /** Accounts of one server type a user may hold per account type. */
    const val maxAccountsPerType = 10

    /** Balance of a new demo account when the request names none. */
    const val defaultDemoDeposit = 10000.0

    val countries = listOf(
        CountrySeed("CY", "Cyprus", true),
        CountrySeed("DE", "Germany", true),
        CountrySeed("GB", "United Kingdom", true),
        CountrySeed("ID", "Indonesia", true),
        CountrySeed("MY", "Malaysia", true),
        CountrySeed("TH", "Thailand", true),
        CountrySeed("ZA", "South Africa", true),
        CountrySeed("NG", "Nigeria", true),
        CountrySeed("BR", "Brazil", true),
        CountrySeed("IN", "India", true),
        CountrySeed("US", "United States", false)
    )

    /** Where the server places a caller it knows nothing of (the answer of the current-country call). */
    const val defaultCountry = "CY"

    val paymentMethods = listOf(
        PaymentMethodSeed(1, "Bank card", "Visa, Mastercard", "card", "redirect", 10.0, 10000.0, "Instant", 0, 0.0, 1),
        PaymentMethodSeed(2, "Bank wire", "SWIFT or SEPA transfer", "bank", "PDF", 50.0, 100000.0, "3-5 days", 259200, 0.0, 2),
        PaymentMethodSeed(3, "Crypto wallet", "USDT (TRC20)", "crypto", "qr_code", 10.0, 50000.0, "Up to 1 hour", 3600, 0.5, 3),
        PaymentMethodSeed(4, "E-wallet", "Instant e-wallet payment", "emoney", "direct", 1.0, 5000.0, "Instant", 0, 1.0, 4)
    )

    /** Premier levels (the names the app knows): the deposit and the trading volume (both USD) each needs. */
    val premierStatuses = listOf(
        Triple("Premier Preferred", 5000.0, 1_000_000.0),
        Triple("Premier Elite", 25000.0, 5_000_000.0),
        Triple("Premier Signature", 100000.0, 20_000_000.0)
    )

    val newsLanguages = listOf("en", "es", "id")

    val news = listOf(
        NewsSeed("forex", "Market desk", "EUR/USD steadies ahead of euro area inflation data", "EURUSD", "EMU",
            "The euro held its range against the dollar as traders waited for the flash inflation estimate."),
        NewsSeed("forex", "Market desk", "Dollar firms against the yen as yields climb", "USDJPY", "US",
            "Higher Treasury yields lifted the dollar, with the pair testing the upper end of its weekly range."),
        NewsSeed("commodities", "Commodities desk", "Gold edges higher on safe-haven demand", "XAUUSD", null,
            "Bullion gained as equities softened and real yields slipped."),
        NewsSeed("forex", "Market desk", "Sterling slips after weaker retail sales", "GBPUSD", "GB",
            "The pound eased after monthly retail sales missed expectations."),
        NewsSeed("crypto", "Crypto desk", "Bitcoin volatility picks up into the weekend", "BTCUSD", null,
            "Intraday swings widened as open interest rose across major venues."),
        NewsSeed("commodities", "Commodities desk", "Oil holds gains after inventory draw", "USOIL", "US",
            "Crude prices kept most of their gains after a larger than expected draw in stockpiles.")
    )

    val calendar = listOf(
        CalendarSeed("Non-Farm Payrolls", "US", "USD", 3, 180.0, 175.0, -1, 12),
        CalendarSeed("Unemployment Rate", "US", "USD", 2, 3.9, 3.9, -1, 12),
        CalendarSeed("CPI y/y", "EMU", "EUR", 3, 2.4, 2.6, 0, 9),
        CalendarSeed("ECB Interest Rate Decision", "EMU", "EUR", 3, 4.0, 4.0, 1, 12),
        CalendarSeed("GDP q/q", "GB", "GBP", 2, 0.2, 0.1, 1, 6),
        CalendarSeed("Retail Sales m/m", "GB", "GBP", 2, 0.3, -0.2, 2, 6),
        CalendarSeed("BoJ Press Conference", "JP", "JPY", 3, null, null, 2, 6),
        CalendarSeed("Trade Balance", "AU", "AUD", 1, 6.5, 7.3, 3, 1),
        CalendarSeed("Crude Oil Inventories", "US", "USD", 2, -1.2, 2.7, 0, 14)
    )

    val advice = listOf(
        AdviceSeed("Trade the range on EUR/USD", "EURUSD",
            "## Range trading\n\nBuy near support, sell near resistance, and keep a stop outside the range.", 1),
        AdviceSeed("Gold and real yields", "XAUUSD",
            "## Why gold moves\n\nGold tends to rise when real yields fall. Watch the bond market.", 3),
        AdviceSeed("Position size first", "BTCUSD",
            "## Risk\n\nDecide how much you can lose before you choose the volume of a trade.", 6)
    )
}
