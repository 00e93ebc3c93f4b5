/*
 * Looks up display names, quote currencies, price steps, volume units and spread units for
 * instrument symbols, and works out whether an instrument is trading at a given moment. Most
 * string helpers first remove lowercase characters with clearIndex, so a suffixed symbol resolves
 * to the same table entry as its bare form. brokerSymbolMap feeds getPairs, and through it
 * getQuoteCurrency. currencyCodeMap turns that result into a currency code for spread units, and
 * symbolNameResIds feeds getInstrumentName. checkOpenTime reads the instrument's weekly UTC
 * schedule, inverts it while the market is open, and turns the nearest boundaries into epoch
 * milliseconds through alignToDay.
 */
package unnamed

import android.content.Context
import android.util.Range
import com.miralio.android.pa.terminal.data.instrument.DaySchedule
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.TimeSchedule
import com.miralio.trader.watch.R
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.pow

/**
 * Maps a bare symbol to a six-character code whose last three letters getQuoteCurrency takes as
 * the quote currency, for example "US30" to "DJIUSD" to "USD". Symbols not listed are used as
 * their own pair. toSymbolFormat also returns keys of this map unchanged instead of splitting
 * them.
 */
@JvmField
val brokerSymbolMap = mapOf(
    "UKOIL" to "OILGBP",
    "USOIL" to "OILUSD",
    "AUS200" to "AXIAUD",
    "US30" to "DJIUSD",
    "FR40" to "FRIEUR",
    "DE30" to "GEMEUR",
    "HK50" to "HSIHKD",
    "JP225" to "JPIJPY",
    "USTEC" to "NDMUSD",
    "US500" to "SPMUSD",
    "STOXX50" to "STXEUR",
    "UK100" to "UKIGBP",
    "AAPL" to "USDUSD",
    "AMD" to "USDUSD",
    "AMZN" to "USDUSD",
    "BABA" to "USDUSD",
    "BAC" to "USDUSD",
    "CSCO" to "USDUSD",
    "C" to "USDUSD",
    "EBAY" to "USDUSD",
    "FB" to "USDUSD",
    "GOOGL" to "USDUSD",
    "INTC" to "USDUSD",
    "JNJ" to "USDUSD",
    "JPM" to "USDUSD",
    "KO" to "USDUSD",
    "MA" to "USDUSD",
    "MCD" to "USDUSD",
    "MSFT" to "USDUSD",
    "MS" to "USDUSD",
    "NFLX" to "USDUSD",
    "NKE" to "USDUSD",
    "NVDA" to "USDUSD",
    "ORCL" to "USDUSD",
    "PFE" to "USDUSD",
    "PYPL" to "USDUSD",
    "T" to "USDUSD",
    "VZ" to "USDUSD",
    "V" to "USDUSD",
    "WFC" to "USDUSD",
    "WMT" to "USDUSD",
    "XOM" to "USDUSD",
    "ABBV" to "USDUSD",
    "ABT" to "USDUSD",
    "ADBE" to "USDUSD",
    "ADP" to "USDUSD",
    "AMGN" to "USDUSD",
    "AMT" to "USDUSD",
    "ATVI" to "USDUSD",
    "AVGO" to "USDUSD",
    "BIIB" to "USDUSD",
    "BMY" to "USDUSD",
    "CHTR" to "USDUSD",
    "CMCSA" to "USDUSD",
    "CME" to "USDUSD",
    "COST" to "USDUSD",
    "CSX" to "USDUSD",
    "CVS" to "USDUSD",
    "EA" to "USDUSD",
    "EQIX" to "USDUSD",
    "GILD" to "USDUSD",
    "HD" to "USDUSD",
    "IBM" to "USDUSD",
    "INTU" to "USDUSD",
    "ISRG" to "USDUSD",
    "LIN" to "USDUSD",
    "LLY" to "USDUSD",
    "LMT" to "USDUSD",
    "MDLZ" to "USDUSD",
    "MMM" to "USDUSD",
    "MO" to "USDUSD",
    "MRK" to "USDUSD",
    "PEP" to "USDUSD",
    "PG" to "USDUSD",
    "PM" to "USDUSD",
    "REGN" to "USDUSD",
    "SBUX" to "USDUSD",
    "TMO" to "USDUSD",
    "TMUS" to "USDUSD",
    "UNH" to "USDUSD",
    "UPS" to "USDUSD",
    "VRTX" to "USDUSD"
)

/**
 * String resources for localized instrument names, keyed by bare symbol. getInstrumentName returns
 * null for any symbol without an entry here.
 */
@JvmField
val symbolNameResIds = mapOf(
    "AUDCAD" to R.string.instrument_AUDCAD,
    "AUDCHF" to R.string.instrument_AUDCHF,
    "AUDJPY" to R.string.instrument_AUDJPY,
    "AUDNZD" to R.string.instrument_AUDNZD,
    "CADCHF" to R.string.instrument_CADCHF,
    "CADJPY" to R.string.instrument_CADJPY,
    "CHFJPY" to R.string.instrument_CHFJPY,
    "EURAUD" to R.string.instrument_EURAUD,
    "EURCAD" to R.string.instrument_EURCAD,
    "EURCHF" to R.string.instrument_EURCHF,
    "EURCZK" to R.string.instrument_EURCZK,
    "EURGBP" to R.string.instrument_EURGBP,
    "EURHUF" to R.string.instrument_EURHUF,
    "EURJPY" to R.string.instrument_EURJPY,
    "EURNZD" to R.string.instrument_EURNZD,
    "EURPLN" to R.string.instrument_EURPLN,
    "GBPAUD" to R.string.instrument_GBPAUD,
    "GBPCAD" to R.string.instrument_GBPCAD,
    "GBPCHF" to R.string.instrument_GBPCHF,
    "GBPJPY" to R.string.instrument_GBPJPY,
    "GBPNZD" to R.string.instrument_GBPNZD,
    "GBPSEK" to R.string.instrument_GBPSEK,
    "NOKSEK" to R.string.instrument_NOKSEK,
    "USDHKD" to R.string.instrument_USDHKD,
    "USDHUF" to R.string.instrument_USDHUF,
    "USDMXN" to R.string.instrument_USDMXN,
    "USDNOK" to R.string.instrument_USDNOK,
    "USDPLN" to R.string.instrument_USDPLN,
    "USDSEK" to R.string.instrument_USDSEK,
    "USDSGD" to R.string.instrument_USDSGD,
    "AUDUSD" to R.string.instrument_AUDUSD,
    "EURUSD" to R.string.instrument_EURUSD,
    "GBPUSD" to R.string.instrument_GBPUSD,
    "NZDUSD" to R.string.instrument_NZDUSD,
    "USDCAD" to R.string.instrument_USDCAD,
    "USDCHF" to R.string.instrument_USDCHF,
    "USDJPY" to R.string.instrument_USDJPY,
    "BCHUSD" to R.string.instrument_BCHUSD,
    "BTCJPY" to R.string.instrument_BTCJPY,
    "BTCKRW" to R.string.instrument_BTCKRW,
    "BTCUSD" to R.string.instrument_BTCUSD,
    "ETHUSD" to R.string.instrument_ETHUSD,
    "LTCUSD" to R.string.instrument_LTCUSD,
    "XRPUSD" to R.string.instrument_XRPUSD,
    "AUDDKK" to R.string.instrument_AUDDKK,
    "AUDMXN" to R.string.instrument_AUDMXN,
    "AUDNOK" to R.string.instrument_AUDNOK,
    "AUDSEK" to R.string.instrument_AUDSEK,
    "AUDSGD" to R.string.instrument_AUDSGD,
    "AUDTRY" to R.string.instrument_AUDTRY,
    "AUDZAR" to R.string.instrument_AUDZAR,
    "CADTRY" to R.string.instrument_CADTRY,
    "CHFDKK" to R.string.instrument_CHFDKK,
    "CHFNOK" to R.string.instrument_CHFNOK,
    "CHFSEK" to R.string.instrument_CHFSEK,
    "CHFSGD" to R.string.instrument_CHFSGD,
    "CHFTRY" to R.string.instrument_CHFTRY,
    "CHFZAR" to R.string.instrument_CHFZAR,
    "DKKJPY" to R.string.instrument_DKKJPY,
    "DKKSGD" to R.string.instrument_DKKSGD,
    "EURMXN" to R.string.instrument_EURMXN,
    "EURNOK" to R.string.instrument_EURNOK,
    "EURSEK" to R.string.instrument_EURSEK,
    "EURSGD" to R.string.instrument_EURSGD,
    "EURTRY" to R.string.instrument_EURTRY,
    "EURZAR" to R.string.instrument_EURZAR,
    "GBPDKK" to R.string.instrument_GBPDKK,
    "GBPSGD" to R.string.instrument_GBPSGD,
    "GBPTRY" to R.string.instrument_GBPTRY,
    "GBPZAR" to R.string.instrument_GBPZAR,
    "MXNJPY" to R.string.instrument_MXNJPY,
    "NOKDKK" to R.string.instrument_NOKDKK,
    "NOKJPY" to R.string.instrument_NOKJPY,
    "NZDMXN" to R.string.instrument_NZDMXN,
    "NZDSEK" to R.string.instrument_NZDSEK,
    "NZDSGD" to R.string.instrument_NZDSGD,
    "NZDZAR" to R.string.instrument_NZDZAR,
    "SEKJPY" to R.string.instrument_SEKJPY,
    "SEKNOK" to R.string.instrument_SEKNOK,
    "SGDJPY" to R.string.instrument_SGDJPY,
    "TRYJPY" to R.string.instrument_TRYJPY,
    "TRYZAR" to R.string.instrument_TRYZAR,
    "USDDKK" to R.string.instrument_USDDKK,
    "USDRUB" to R.string.instrument_USDRUB,
    "USDTRY" to R.string.instrument_USDTRY,
    "USDZAR" to R.string.instrument_USDZAR,
    "ZARJPY" to R.string.instrument_ZARJPY,
    "XAGAUD" to R.string.instrument_XAGAUD,
    "XAGEUR" to R.string.instrument_XAGEUR,
    "XAGGBP" to R.string.instrument_XAGGBP,
    "XAGUSD" to R.string.instrument_XAGUSD,
    "XAUAUD" to R.string.instrument_XAUAUD,
    "XAUEUR" to R.string.instrument_XAUEUR,
    "XAUGBP" to R.string.instrument_XAUGBP,
    "XAUUSD" to R.string.instrument_XAUUSD,
    "AUDGBP" to R.string.instrument_AUDGBP,
    "HKDJPY" to R.string.instrument_HKDJPY,
    "NZDCAD" to R.string.instrument_NZDCAD,
    "NZDJPY" to R.string.instrument_NZDJPY,
    "USDCNH" to R.string.instrument_USDCNH,
    "USDTHB" to R.string.instrument_USDTHB,
    "AAPL" to R.string.instrument_AAPL,
    "BABA" to R.string.instrument_BABA,
    "AMD" to R.string.instrument_AMD,
    "GOOGL" to R.string.instrument_GOOGL,
    "AMZN" to R.string.instrument_AMZN,
    "T" to R.string.instrument_T,
    "BAC" to R.string.instrument_BAC,
    "CSCO" to R.string.instrument_CSCO,
    "C" to R.string.instrument_C,
    "KO" to R.string.instrument_KO,
    "EBAY" to R.string.instrument_EBAY,
    "XOM" to R.string.instrument_XOM,
    "FB" to R.string.instrument_FB,
    "INTC" to R.string.instrument_INTC,
    "JPM" to R.string.instrument_JPM,
    "JNJ" to R.string.instrument_JNJ,
    "MA" to R.string.instrument_MA,
    "MCD" to R.string.instrument_MCD,
    "MSFT" to R.string.instrument_MSFT,
    "MS" to R.string.instrument_MS,
    "NFLX" to R.string.instrument_NFLX,
    "NKE" to R.string.instrument_NKE,
    "NVDA" to R.string.instrument_NVDA,
    "ORCL" to R.string.instrument_ORCL,
    "PYPL" to R.string.instrument_PYPL,
    "PFE" to R.string.instrument_PFE,
    "VZ" to R.string.instrument_VZ,
    "V" to R.string.instrument_V,
    "WMT" to R.string.instrument_WMT,
    "WFC" to R.string.instrument_WFC,
    "AUS200" to R.string.instrument_AUS200,
    "DE30" to R.string.instrument_DE30,
    "FR40" to R.string.instrument_FR40,
    "HK50" to R.string.instrument_HK50,
    "STOXX50" to R.string.instrument_STOXX50,
    "UK100" to R.string.instrument_UK100,
    "US30" to R.string.instrument_US30,
    "US500" to R.string.instrument_US500,
    "USTEC" to R.string.instrument_USTEC,
    "USOIL" to R.string.instrument_USOIL,
    "AUDPLN" to R.string.instrument_AUDPLN,
    "CADMXN" to R.string.instrument_CADMXN,
    "CADNOK" to R.string.instrument_CADNOK,
    "CADPLN" to R.string.instrument_CADPLN,
    "CHFMXN" to R.string.instrument_CHFMXN,
    "CHFPLN" to R.string.instrument_CHFPLN,
    "DKKPLN" to R.string.instrument_DKKPLN,
    "DKKZAR" to R.string.instrument_DKKZAR,
    "EURDKK" to R.string.instrument_EURDKK,
    "GBPILS" to R.string.instrument_GBPILS,
    "GBPMXN" to R.string.instrument_GBPMXN,
    "GBPNOK" to R.string.instrument_GBPNOK,
    "GBPPLN" to R.string.instrument_GBPPLN,
    "NZDDKK" to R.string.instrument_NZDDKK,
    "NZDNOK" to R.string.instrument_NZDNOK,
    "NZDPLN" to R.string.instrument_NZDPLN,
    "NZDTRY" to R.string.instrument_NZDTRY,
    "PLNDKK" to R.string.instrument_PLNDKK,
    "PLNJPY" to R.string.instrument_PLNJPY,
    "PLNSEK" to R.string.instrument_PLNSEK,
    "SEKDKK" to R.string.instrument_SEKDKK,
    "SGDHKD" to R.string.instrument_SGDHKD,
    "TRYDKK" to R.string.instrument_TRYDKK,
    "USDILS" to R.string.instrument_USDILS,
    "XPDUSD" to R.string.instrument_XPDUSD,
    "XPTUSD" to R.string.instrument_XPTUSD,
    "JP225" to R.string.instrument_JP225,
    "UKOIL" to R.string.instrument_UKOIL,
    "S toXX50" to R.string.instrument_S_toXX50,
    "XAGJPY" to R.string.instrument_XAGJPY,
    "TSLA" to R.string.instrument_TSLA,
    "ABBV" to R.string.instrument_ABBV,
    "ABT" to R.string.instrument_ABT,
    "ADBE" to R.string.instrument_ADBE,
    "ADP" to R.string.instrument_ADP,
    "AMGN" to R.string.instrument_AMGN,
    "AMT" to R.string.instrument_AMT,
    "ATVI" to R.string.instrument_ATVI,
    "AVGO" to R.string.instrument_AVGO,
    "BIIB" to R.string.instrument_BIIB,
    "BMY" to R.string.instrument_BMY,
    "CHTR" to R.string.instrument_CHTR,
    "CMCSA" to R.string.instrument_CMCSA,
    "CME" to R.string.instrument_CME,
    "COST" to R.string.instrument_COST,
    "CSX" to R.string.instrument_CSX,
    "CVS" to R.string.instrument_CVS,
    "EA" to R.string.instrument_EA,
    "EQIX" to R.string.instrument_EQIX,
    "GILD" to R.string.instrument_GILD,
    "HD" to R.string.instrument_HD,
    "IBM" to R.string.instrument_IBM,
    "INTU" to R.string.instrument_INTU,
    "ISRG" to R.string.instrument_ISRG,
    "LIN" to R.string.instrument_LIN,
    "LLY" to R.string.instrument_LLY,
    "LMT" to R.string.instrument_LMT,
    "MDLZ" to R.string.instrument_MDLZ,
    "MMM" to R.string.instrument_MMM,
    "MO" to R.string.instrument_MO,
    "MRK" to R.string.instrument_MRK,
    "PEP" to R.string.instrument_PEP,
    "PG" to R.string.instrument_PG,
    "PM" to R.string.instrument_PM,
    "REGN" to R.string.instrument_REGN,
    "SBUX" to R.string.instrument_SBUX,
    "TMO" to R.string.instrument_TMO,
    "TMUS" to R.string.instrument_TMUS,
    "UNH" to R.string.instrument_UNH,
    "UPS" to R.string.instrument_UPS,
    "VRTX" to R.string.instrument_VRTX
)

/**
 * Translates three-letter codes ending in X into the matching standard currency code.
 * getCurrencyForCode passes any other code through unchanged.
 */
@JvmField
val currencyCodeMap = mapOf(
    "USX" to "USD",
    "AUX" to "AUD",
    "EUX" to "EUR",
    "HKX" to "HKD",
    "JPX" to "JPY",
    "GBX" to "GBP"
)

// Drops the lowercase index suffix of a symbol
fun String.clearIndex(): String = filterNot { it.isLowerCase() }

/**
 * clearIndex removes every lowercase character, not only a trailing one. For example, "EURUSDm"
 * becomes "EURUSD".
 */
fun Instrument.getNormalSymbol(): String = symbol.clearIndex()

/**
 * Branches are tested top to bottom, case-insensitively, and the first match wins. "btcusd"
 * therefore has to precede "btc", and XAGJPY gets 0.1 from the xag branch before the jpy branch is
 * reached. The fallback is 10^-(digits-1): with digits 5 that is 10^-4 = 0.0001, and with digits 1
 * it is 1.0.
 */
fun Instrument.getConvenientStep(): Double {
    val symbol = this.symbol
    return when {
        symbol.contains("btcusd", true) -> 10.0
        symbol.contains("btcjpy", true) -> 100.0
        symbol.contains("btckrw", true) -> 1000.0
        symbol.contains("btc", true) -> 10.0
        symbol.contains("bch", true) -> 1.0
        symbol.contains("eth", true) -> 0.1
        symbol.contains("ltc", true) -> 0.1
        symbol.contains("xag", true) -> 0.1
        symbol.contains("xau", true) -> 1.0
        symbol.contains("jpy", true) -> 0.01
        symbol.contains("oil", true) -> 0.01
        else -> 10.0.pow(-(digits.toDouble() - 1))
    }
}

/**
 * Looks up the stripped symbol. It wraps the localized name in LEFT-TO-RIGHT EMBEDDING (U+202A)
 * and POP DIRECTIONAL FORMATTING (U+202C), so the name keeps left-to-right order inside
 * right-to-left text.
 */
fun String.getInstrumentName(context: Context): String? =
    symbolNameResIds[clearIndex()]?.let { "\u202A${context.getString(it)}\u202C" }

/**
 * Returns the broker code when one exists, otherwise the stripped symbol itself. For example,
 * "EURUSDm" gives "EURUSD".
 */
fun String.getPairs(): String {
    val value = clearIndex()
    return brokerSymbolMap[value] ?: value
}

/**
 * Needs an exact key match, because it does not strip lowercase characters first.
 */
fun getCurrencyForCode(symbol: String): String = currencyCodeMap[symbol] ?: symbol

/**
 * The order of the branches matters. Without the brokerSymbolMap check, a six-character key such
 * as "AUS200" would reach the split branch and become "AUS/200". The split turns "EURUSDm" into
 * "EURUSD" and then "EUR/USD". Metals get their localized name when one exists, and the bare
 * symbol otherwise.
 */
fun String.toSymbolFormat(context: Context): String {
    val value = clearIndex()
    return when {
        SymbolCatalog.metals.contains(value) -> value.getInstrumentName(context) ?: value
        value.equals("usoil", true) -> "US Oil"
        value.equals("ukoil", true) -> "UK Oil"
        brokerSymbolMap.containsKey(value) -> value
        value.length == 6 -> "${value.take(3)}/${value.substring(3, 6)}"
        else -> value
    }
}

/**
 * Compares the symbol as given against SymbolCatalog.stocks, without stripping lowercase
 * characters. Stocks get 10 and everything else gets 20.
 */
fun precisionDigits(symbol: String): Int = if (SymbolCatalog.stocks.contains(symbol)) 10 else 20

/**
 * Returns the trailing lowercase suffix that clearIndex would drop, or an empty string when the
 * last character is not lowercase. The receiver must be non-empty, because last() throws
 * NoSuchElementException on an empty string.
 */
fun String.getIndex(): String = last().takeIf { it.isLowerCase() }?.toString() ?: ""

fun Instrument.getName(context: Context): String? = symbol.getInstrumentName(context)

/**
 * Takes the last three characters of the pair, for example "UK100" to "UKIGBP" to "GBP". A pair
 * shorter than three characters is returned whole.
 */
fun String.getQuoteCurrency(): String = getPairs().takeLast(3)

/**
 * Oil is checked first, so an oil symbol gets barrels whatever its group. Stock and index groups
 * have no unit, precious metals use troy ounces, and anything else is measured in its base
 * currency.
 */
fun Instrument.getVolumeMeasure(): String {
    val symbol = this.symbol
    val symbolGroup = this.symbolGroup
    return when {
        symbol.contains("oil", true) -> "BBL"
        // Matches substrings of the group name, ignoring case.
        symbolGroup.contains("stock", true) || symbolGroup.contains("indices", true) -> ""
        symbol.contains("xau", true) || symbol.contains("xag", true)
            || symbol.contains("xpd", true) || symbol.contains("xpt", true) -> "Troy oz."
        else -> baseCurrency
    }
}

fun Instrument.getSpreadUnit(): SpreadUnit = symbol.getSpreadUnit()

/**
 * Symbols in the fixed list, in SymbolCatalog.indices or in SymbolCatalog.stocks get a unit named
 * after their quote currency. Every other symbol is measured in points. The list is rebuilt on
 * each call.
 */
fun String.getSpreadUnit(): SpreadUnit = SymbolCatalog.run {
    val customUnitSymbols = listOf(
        "XAUUSD", "XAGUSD", "XPDUSD", "XPTUSD", "BTCUSD", "USOIL", "UKOIL", "LTCUSD", "ETHUSD", "XRPUSD",
        "XAUUSD", "XAGUSD", "BCHUSD", "BTCJPY", "BTCKRW"
    ) + indices + stocks
    // Inside SymbolCatalog.run, plain `this` is SymbolCatalog, so the labelled receiver is needed
    // to reach the symbol string.
    if (customUnitSymbols.contains(this@getSpreadUnit.clearIndex())) {
        // For example, "US30" goes to "DJIUSD", then "USD", and getCurrencyForCode leaves "USD"
        // unchanged. "XAUUSD" is not in brokerSymbolMap and yields "USD" directly.
        SpreadUnit.CustomSpreadUnit(getCurrencyForCode(this@getSpreadUnit.getQuoteCurrency()))
    } else {
        // Forex pairs such as "EURUSD" fall through to here.
        SpreadUnit.Points
    }
}

// Returns the gaps between the given ranges within one day (00:00 - 24:00)
fun List<Range<TimeSchedule>>.invert(): List<Range<TimeSchedule>> {
    // Expects the ranges sorted by start and not overlapping. For example, [01:00-05:00,
    // 08:00-22:00] gives [00:00-01:00, 05:00-08:00, 22:00-24:00]. An empty list gives a single
    // 00:00-24:00 range, and one range spanning the whole day gives an empty list.
    val result = mutableListOf<Range<TimeSchedule>>()
    var startTime = TimeSchedule(0, 0)
    forEach { range ->
        if (range.lower > startTime) result.add(Range(startTime, range.lower))
        // The next gap can only start after this range ends.
        startTime = range.upper
    }
    // Closes the last gap at 24:00, unless the last range already reaches the end of the day.
    if (startTime < TimeSchedule(24, 0)) result.add(Range(startTime, TimeSchedule(24, 0)))
    return result
}

/**
 * Returns whether the moment falls inside a trading range, plus two epoch-millisecond boundaries.
 * When open, `from` is when the current session began (the end of the previous gap) and `till` is
 * when the next gap starts. When closed, `from` is the start of the next trading range and `till`
 * is the end of the range before it. Both boundaries are null when no ranges exist.
 */
fun Instrument.checkOpenTime(moment: Long): TradingSession {
    // The schedule is read in UTC, so the day and clock time are taken in UTC whatever the device
    // zone.
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    cal.timeInMillis = moment
    // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. DaySchedule.day has to use the same
    // numbering for the equality and `>` comparisons below.
    val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
    val hour = cal.get(Calendar.HOUR_OF_DAY)
    val minute = cal.get(Calendar.MINUTE)
    // Seconds are dropped, so 10:00:59 compares as 10:00.
    val time = TimeSchedule(hour, minute)

    // Range.contains includes both bounds, so a moment at exactly the closing minute still counts
    // as open.
    val isOpen = this.schedule.days.any { daySchedule ->
        daySchedule.day == dayOfWeek && daySchedule.hours.any { it.contains(time) }
    }

    // While open, the closed gaps between the trading hours are looked at instead
    val schedule = if (!isOpen) {
        // While closed, the trading ranges themselves are rotated, so the first one is the next
        // opening.
        this.schedule.days
    } else {
        // A day traded for the full 24 hours inverts to no gaps and is filtered out, so it adds no
        // entries.
        this.schedule.days
            .map { DaySchedule(it.day, it.hours.invert()) }
            .filter { it.hours.isNotEmpty() }
    }
    // Flattens the ranges into (day, range) pairs, keeping the schedule's order, which the
    // rotation below depends on.
    val fullBreaks = schedule.flatMap { daySchedule ->
        daySchedule.hours.map {
            DaySessionRange(daySchedule.day, it)
        }
    }

    // This happens, for example, when the instrument is open and none of its listed days has a
    // gap.
    if (fullBreaks.isEmpty()) return TradingSession(isOpen, null, null)
    // Rotate the list so that it starts with the first range beginning after the given moment
    val nextBreakIndex = fullBreaks.indexOfFirst { breakValue ->
        (breakValue.day == dayOfWeek && time < breakValue.range.lower) || breakValue.day > dayOfWeek
    }
    // Rotation assumes fullBreaks is ordered by day, then by start time. With Monday to Friday
    // ranges and a Wednesday 10:00 moment, the list starts at Wednesday's next range and ends with
    // the one before it. When nothing later in the week is left (nextBreakIndex == -1), the list is kept as
    // is, so it starts with the week's first range.
    val breaks = if (nextBreakIndex == -1) fullBreaks else fullBreaks.subList(nextBreakIndex, fullBreaks.size) + fullBreaks.subList(0, nextBreakIndex)
    // Both ends exist because fullBreaks is non-empty here. `start` is the next range after the
    // moment, and `end` is the one just before it.
    val start = breaks.first()
    val end = breaks.last()

    // While open, the previous gap ended where the current session began, so its upper bound is
    // searched backward from the moment.
    val sessionInstantFrom = if (!isOpen) {
        cal.alignToDay(start.day, start.range.lower.hour, start.range.lower.minute).timeInMillis
    } else {
        cal.alignToDay(end.day, end.range.upper.hour, end.range.upper.minute, forward = false).timeInMillis
    }

    // While closed, the last range before the next opening is searched backward for its closing
    // time. While open, the next gap's start is searched forward.
    val sessionInstantTill = if (!isOpen) {
        cal.alignToDay(end.day, end.range.upper.hour, end.range.upper.minute, forward = false).timeInMillis
    } else {
        cal.alignToDay(start.day, start.range.lower.hour, start.range.lower.minute).timeInMillis
    }

    return TradingSession(
        isOpen,
        sessionInstantFrom,
        sessionInstantTill
    )
}

/**
 * Uses the device clock as the moment.
 */
fun Instrument.checkOpenTimeNow(): TradingSession = checkOpenTime(System.currentTimeMillis())

// Copy of the calendar set to the given time, moved day by day until it falls on the given day of week
fun Calendar.alignToDay(day: Int, hour: Int, minute: Int, forward: Boolean = true): Calendar =
    (this.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // Ends within six steps, because DAY_OF_WEEK cycles through all seven values, so `day`
        // must be a Calendar.SUNDAY..SATURDAY value. When the date already falls on `day`, it is
        // kept even if the set time is earlier than the original moment. For example, a Wednesday
        // 10:00 calendar aligned forward to Wednesday 13:00 stays on that Wednesday.
        while (get(Calendar.DAY_OF_WEEK) != day) add(Calendar.DAY_OF_WEEK, if (forward) 1 else -1)
    }

/** The helpers above under the names callers use as `InstrumentUtils.x(value, ...)`. */
object InstrumentUtils {
    /**
     * toSymbolFormat and formatSymbol both call the same extension, so they always return the same
     * text.
     */
    fun toSymbolFormat(symbol: String, context: Context) = symbol.toSymbolFormat(context)
    fun formatSymbol(symbol: String, context: Context) = symbol.toSymbolFormat(context)
    /**
     * Same as clearIndex: every lowercase character is removed, not only the last.
     */
    fun stripLowerCase(symbol: String) = symbol.clearIndex()
    fun getNormalSymbol(instrument: Instrument) = instrument.getNormalSymbol()
    fun getConvenientStep(instrument: Instrument) = instrument.getConvenientStep()
    fun getInstrumentName(symbol: String, context: Context) = symbol.getInstrumentName(context)
    fun getName(instrument: Instrument, context: Context) = instrument.getName(context)
    fun getSpreadUnit(instrument: Instrument) = instrument.getSpreadUnit()
    /**
     * Matches the symbol exactly against SymbolCatalog.stocks, so a suffixed stock symbol gets 20.
     */
    fun getPrecisionDigits(symbol: String) = precisionDigits(symbol)
    /**
     * `moment` is in epoch milliseconds and is evaluated against the schedule in UTC.
     */
    fun getTradingSessionAt(instrument: Instrument, moment: Long) = instrument.checkOpenTime(moment)
}
