/*
 * Sorts trading symbols into named asset groups and turns those groups into predicates over
 * instruments. Every group test compares an instrument's normalSymbol against a fixed list, so
 * these lists decide membership for both the id-based lookups and the AssetFilter objects. Group
 * ids come in through getGroup, expandGroups and AssetFilter.fromId, and go out through
 * getGroupId, so a filter can be stored as a string and rebuilt later. The lists are immutable and
 * built once, when the object is first accessed, so no state here changes afterwards.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.trader.watch.R
import java.io.Serializable
import java.util.Locale

/** The instrument's symbol without its lower-case index letters, the key of the groups below. */
val Instrument.normalSymbol: String get() = getNormalSymbol()

object SymbolCatalog {

    // Superset of metals: every entry of metals also appears here, along with gold and silver
    // quoted in other currencies. Only WideMetals and all read this list.
    val preciousMetalsWide: List<String> = listOf(
        "XAUUSD", "XAGUSD", "XAGAUD", "XPTUSD", "XAUEUR",
        "XAUAUD", "XAGEUR", "XAGGBP", "XAUGBP", "XPDUSD",
        "XAGJPY"
    )

    val metals: List<String> = listOf("XAGUSD", "XAUUSD", "XPTUSD", "XPDUSD")

    val energies: List<String> = listOf("UKOIL", "USOIL")

    val majors: List<String> = listOf("EURUSD", "USDJPY", "GBPUSD", "AUDUSD", "USDCHF", "NZDUSD", "USDCAD")

    val exotic: List<String> = listOf(
        "AUDDKK", "AUDMXN", "AUDNOK", "AUDPLN", "AUDSEK",
        "AUDSGD", "AUDTRY", "AUDZAR", "CADMXN", "CADNOK",
        "CADPLN", "CADTRY", "CHFDKK", "CHFMXN", "CHFNOK",
        "CHFPLN", "CHFSEK", "CHFSGD", "CHFTRY", "CHFZAR",
        "DKKJPY", "DKKPLN", "DKKSGD", "DKKZAR", "EURDKK",
        "EURMXN", "EURNOK", "EURPLN", "EURSEK", "EURSGD",
        "EURTRY", "EURZAR", "GBPDKK", "GBPILS", "GBPMXN",
        "GBPNOK", "GBPPLN", "GBPSEK", "GBPSGD", "GBPTRY",
        "GBPZAR", "MXNJPY", "NOKDKK", "NOKJPY", "NOKSEK",
        "NZDDKK", "NZDMXN", "NZDNOK", "NZDPLN", "NZDSEK",
        "NZDSGD", "NZDTRY", "NZDZAR", "PLNDKK", "PLNJPY",
        "PLNSEK", "SEKDKK", "SEKJPY", "SEKNOK", "SGDHKD",
        "SGDJPY", "TRYDKK", "TRYJPY", "TRYZAR", "USDDKK",
        "USDILS", "USDMXN", "USDNOK", "USDPLN", "USDRUB",
        "USDSEK", "USDSGD", "USDTRY", "USDZAR", "ZARJPY"
    )

    val indices: List<String> = listOf(
        "USTEC", "US30", "US500", "JP225",
        "DE30", "AUS200", "FR40", "HK50",
        "STOXX50", "UK100"
    )

    val stocks: List<String> = listOf(
        "AAPL", "AMD", "FB", "MSFT", "NFLX", "AMZN",
        "BABA", "GOOGL", "T", "BAC", "CSCO", "C", "KO",
        "EBAY", "XOM", "INTC", "JPM", "JNJ", "MA",
        "MCD", "MS", "NKE", "NVDA", "ORCL", "PYPL",
        "PFE", "TSLA", "VZ", "V", "WMT", "WFC",
        "ABBV", "ABT", "ADBE", "ADP", "AMGN", "AMT",
        "ATVI", "AVGO", "BIIB", "BMY", "CHTR",
        "CMCSA", "CME", "COST", "CSX", "CVS",
        "EA", "EQIX", "GILD", "HD", "IBM", "INTU",
        "ISRG", "LIN", "LLY", "LMT", "MDLZ",
        "MMM", "MO", "MRK", "PEP", "PG", "PM",
        "REGN", "SBUX", "TMO", "TMUS", "UNH", "UPS",
        "VRTX"
    )

    // Private, so it is reachable only through all. Many of its entries repeat exotic, which is
    // why all removes duplicates.
    private val crosses: List<String> = listOf(
        "AUDCAD", "AUDCHF", "AUDJPY", "AUDNZD", "CADJPY",
        "CHFJPY", "EURAUD", "EURCAD", "EURCHF", "EURDKK",
        "EURGBP", "EURJPY", "EURNOK", "EURNZD", "EURSEK",
        "GBPAUD", "GBPCAD", "GBPCHF", "GBPJPY", "GBPNZD",
        "NZDJPY", "AUDDKK", "AUDGBP", "AUDMXN", "AUDNOK",
        "AUDPLN", "AUDSEK", "AUDSGD", "AUDTRY", "AUDZAR",
        "CADCHF", "CADMXN",
        "CADNOK", "CADPLN", "CADTRY", "CHFDKK", "CHFMXN",
        "CHFNOK", "CHFPLN", "CHFSEK", "CHFSGD", "CHFTRY",
        "CHFZAR", "DKKJPY", "DKKPLN", "DKKSGD", "DKKZAR",
        "EURMXN", "EURPLN",
        "EURSGD", "EURTRY", "EURZAR", "GBPDKK", "GBPILS",
        "GBPMXN", "GBPNOK", "GBPPLN", "GBPSEK", "GBPSGD",
        "GBPTRY", "GBPZAR", "HKDJPY", "MXNJPY", "NOKDKK",
        "NOKJPY", "NOKSEK", "NZDCAD", "NZDDKK", "NZDMXN",
        "NZDNOK", "NZDPLN", "NZDSEK", "NZDSGD", "NZDTRY",
        "NZDZAR", "PLNDKK", "PLNJPY", "PLNSEK", "SEKDKK",
        "SEKJPY", "SEKNOK", "SGDHKD", "SGDJPY", "TRYDKK",
        "TRYJPY", "TRYZAR", "ZARJPY"
    )

    val crypto: List<String> = listOf("BTCUSD", "BCHUSD", "ETHUSD", "XRPUSD", "BTCJPY", "LTCUSD", "BTCKRW")

    // Symbols excluded from AllAssets
    val empty: List<String> = listOf()

    // The order of the sum sets the result order, and toSet keeps only the first occurrence of
    // each symbol. For example, EURDKK is listed in both exotic and crosses but appears once, at
    // its exotic position. metals is not added directly, but all of its symbols arrive through
    // preciousMetalsWide.
    val all: List<String> = (
            preciousMetalsWide +
            energies +
            majors +
            exotic +
            indices +
            stocks +
            crypto +
            crosses
    ).toSet().toList()

    // Ids are resolved with getGroup and merged into an insertion-ordered set, so the result keeps
    // each symbol at the position of the first group that names it and drops repeats. For
    // ["majors", "all"], the seven majors come first, followed by the rest of all without
    // repeating them. Unknown ids add nothing, and an empty list returns an empty list.
    fun expandGroups(groups: List<String>): List<String> {
      val list = LinkedHashSet<String>()
        val groupSymbolLists = groups.map {
            getGroup(it)
        }
        groupSymbolLists.forEach { groupSymbols ->
            list.addAll(groupSymbols)

        }
        return list.toList()
    }

    // Matching ignores case, using the default locale. "watchlist" and any unknown id fall through
    // to an empty list, and "metals" yields the four-symbol metals list rather than
    // preciousMetalsWide.
    fun getGroup(groupId: String) = when (groupId.lowercase(Locale.getDefault())) {
        "metals" -> metals
        "energies" -> energies
        "majors" -> majors
        "exotic" -> exotic
        "indices" -> indices
        "stocks" -> stocks
        "crypto" -> crypto
        "all" -> all
        else -> emptyList()
    }

    // Each subtype carries its own predicate in filter, and callers test an instrument by invoking
    // it. The subtype also decides the results of the title and id lookups below.
    sealed class AssetFilter(val filter: (Instrument) -> Boolean) : Serializable {

        object WideMetals : AssetFilter({
            preciousMetalsWide.contains(it.normalSymbol)
        })

        object Metals : AssetFilter({
            metals.contains(it.normalSymbol)
        })

        object Energies : AssetFilter({
            energies.contains(it.normalSymbol)
        })

        object Majors : AssetFilter({
            majors.contains(it.normalSymbol)
        })

        object Exotic : AssetFilter({
            exotic.contains(it.normalSymbol)
        })

        object Indices : AssetFilter({
            indices.contains(it.normalSymbol)
        })

        object Stocks : AssetFilter({
            stocks.contains(it.normalSymbol)
        })

        object Crypto : AssetFilter({
            crypto.contains(it.normalSymbol)
        })

        /**
         * With the default empty list it matches no instrument.
         */
        class Watchlist(val list: List<String> = listOf()) : AssetFilter({
            list.contains(it.normalSymbol)
        })

        /**
         * Matches only symbols that are in the given list and also in indices or stocks, so any
         * currency pairs in the list are dropped.
         */
        class ListIntersectFilter(list: List<String>) : AssetFilter({
            list.contains(it.normalSymbol)
                    && (indices.contains(it.normalSymbol)
                    || stocks.contains(it.normalSymbol))
        })
        /**
         * Rejects every instrument.
         */
        object NoneAssets : AssetFilter({
             false
        })

        /**
         * Accepts every instrument whose symbol is not in empty. While empty stays empty, that
         * means every instrument.
         */
        object AllAssets : AssetFilter({
            !empty.contains(it.normalSymbol)
        })

        /**
         * Wraps any caller-supplied predicate. It gets no title, and its group id is "".
         */
        class PredicateFilter(filter: (Instrument) -> Boolean) : AssetFilter(filter)

        /**
         * WideMetals and Metals share one label. ListIntersectFilter, NoneAssets and
         * PredicateFilter give null.
         */
        val titleRes: Int?
            get() = when {
                this is WideMetals -> R.string.assets_view_label_metal
                this is Metals -> R.string.assets_view_label_metal
                this is Energies -> R.string.assets_view_label_commodities
                this is Majors -> R.string.assets_view_label_majors
                this is Exotic -> R.string.assets_view_label_exotic
                this is Indices -> R.string.assets_view_label_indices
                this is Stocks -> R.string.assets_view_label_stocks
                this is Crypto -> R.string.assets_view_label_cripto
                this is Watchlist -> R.string.assets_view_label_watchlist
                this is AllAssets -> R.string.assets_view_label_all
                else -> null
            }

        /**
         * These ids match the ones read by fromId, but two round trips lose information:
         * WideMetals comes back as Metals, and a Watchlist comes back as a new empty Watchlist, so
         * its symbols are not carried by the id. Filters without a case get "", which fromId turns
         * into null.
         */
        fun getGroupId(): String = when {
            this is WideMetals || this is Metals -> "metals"
            this is Energies -> "energies"
            this is Majors -> "majors"
            this is Exotic -> "exotic"
            this is Indices -> "indices"
            this is Stocks -> "stocks"
            this is Crypto -> "crypto"
            this is Watchlist -> "watchlist"
            this is AllAssets -> "all"
            else -> ""
        }

        companion object {
            /**
             * Case-insensitive like getGroup, but it also knows "watchlist". No id leads to
             * WideMetals, ListIntersectFilter, NoneAssets or PredicateFilter, and an unknown id
             * returns null.
             */
            fun fromId(id: String): AssetFilter? {
                return when(id.lowercase(Locale.getDefault())) {
                        "metals" -> Metals
                        "energies" -> Energies
                        "majors" -> Majors
                        "exotic" -> Exotic
                        "indices" -> Indices
                        "stocks" -> Stocks
                        "crypto" -> Crypto
                        "watchlist" -> Watchlist()
                        "all" -> AllAssets
                        else -> null
                    }
            }

        }
    }
}
