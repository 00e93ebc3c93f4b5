/*
 * Derives live account figures (balance, margin, profit, equity, free margin, margin level) and
 * per-order or per-volume values as RxJava streams built from the account, order, instrument and
 * quote providers. Open orders are grouped by symbol into hedged margin streams and summed, while
 * each order's profit is converted to account currency and summed with its swap. Equity combines
 * balance and profit, and free margin and margin level combine equity and margin. The aggregate
 * streams use replay(1).refCount(), so subscribers share one upstream subscription and late
 * subscribers get the latest value.
 */
package com.miralio.android.pa.terminal.data.market

import com.miralio.android.pa.terminal.data.account.AccountProvider
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.leverage.LeverageProvider
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.order.OrderProvider
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import org.apache.commons.math3.util.Precision
import unnamed.AccountModel
import unnamed.Logger2
import io.reactivex.Observable
import java.math.BigDecimal
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max

/**
 * This class provides account and order calculations based on live quotes
 */
class Market @Inject constructor(
    private val quotesProvider: QuotesProvider,
    private val instrumentProvider: InstrumentProvider,
    private val accountProvider: AccountProvider,
    private val orderProvider: OrderProvider,
    private val accountModel: AccountModel,
    private val leverageProvider: LeverageProvider
) {

    init {
        Logger2.log(this)
    }

    /**
     * Balance is rounded down to two decimals; the shared upstream is disposed once the last
     * subscriber leaves and is resubscribed on the next subscription.
     */
    private val bigBalance: Observable<Double> = accountProvider.listen()
            .map { it.balance }
            .map(this::round)
            .replay(1)
            .refCount()

    /**
     * Margin is computed per symbol, not per order, so opposite BUY and SELL orders on one symbol
     * offset each other; switchMap drops the previous combined stream whenever the open-order list
     * emits again.
     */
    private val bigMargin = orderProvider.getOpenOrders()
            .map { orders -> orders.groupBy { it.symbol } }
            .switchMap { symbolsOrders -> if (symbolsOrders.isEmpty())
                // combineLatest over an empty list emits nothing, so the no-orders case emits 0.0
                // directly.
                Observable.just(0.0)
            else
                Observable.combineLatest( symbolsOrders.values.map { orderMarginHedge(it) } ) { it.sumOf { value -> value as Double } } }
            .map(this::round)
            .replay(1)
            .refCount()

    /**
     * Each order contributes its converted profit plus its swap; the sum appears only after every
     * order's profit stream has emitted at least once.
     */
    private val bigProfit = orderProvider.getOpenOrders().switchMap { orders ->
        if (orders.isEmpty()) {
            Observable.just(0.0)
        } else {
            Observable.combineLatest(orders.map { order -> orderProfit(order).map { it + order.swap } }) { it.sumOf { value -> value as Double } }
        }
    }
            .map(this::round)
            .replay(1)
            .refCount()

    /**
     * Both inputs are already rounded; their sum is rounded down again to two decimals.
     */
    private val bigEquity = Observable.combineLatest(bigBalance, bigProfit, { balance, profit -> balance + profit })
            .map(this::round)
            .replay(1)
            .refCount()

    /**
     * doOnNext caches each value for lastAccountFreeMargin, so the cache only updates while
     * something is subscribed to this stream.
     */
    private val bigFreeMargin = Observable.combineLatest(bigEquity, bigMargin) { equity, margin -> equity - margin }
            .map(this::round)
            .doOnNext { lastFreeMargin = it }
            .replay(1)
            .refCount()

    /**
     * Stays null until the free margin stream has emitted at least once.
     */
    private var lastFreeMargin: Double? = null

    /**
     * Unlike the other aggregates this is not rounded; with zero margin the division gives
     * Infinity, or NaN when equity is also zero. Example: equity 1000, margin 250 gives 400.0.
     */
    private val bigMarginLevel = Observable.combineLatest(bigEquity, bigMargin) { equity, margin ->
       equity / margin * 100
    }.replay(1)
        .refCount()



    /** Current account balance without profit*/
    fun accountBalance(): Observable<Double> = bigBalance

    /**
     * Read directly from the account model, not from a stream, so it does not update on its own.
     */
    fun accountCurrency() = accountModel.currency

    /** Account current profit and balance sum */
    fun accountEquity(): Observable<Double> = bigEquity

    /** Part of equity left after subtracting the margin*/
    fun accountFreeMargin(): Observable<Double> = bigFreeMargin

    /**
     * Sum of the hedged margins of all symbols with open orders.
     */
    fun accountMargin(): Observable<Double> = bigMargin

    /**
     * Includes each order's swap, not only price profit.
     */
    fun accountProfit(): Observable<Double> = bigProfit

    /** Calculates boundaries for stop loss and take profit suggestion*/
    fun calculateBounds(symbol: String, price: Double? = null): Observable<PriceBounds> {
        // Bounds are recomputed only when ask or bid changes; each recomputation blocks on the
        // instrument lookup in the overload below.
        return quotesProvider.online(symbol)
                .distinctUntilChanged { q1, q2 -> q1.ask == q2.ask && q1.bid == q2.bid }
                .map { calculateBounds(symbol, it, price) }
    }
    /** Observes the conversion rate from the quote currency to the account currency*/
    fun convertObservable(symbol: String): Observable<Double>
            = instrumentProvider.getInstrument(symbol)
            .toObservable()
            .switchMap {
                // Cross rate from the instrument's quote currency to the account currency; only
                // the ask is kept.
                quotesProvider.cross(
                        it.quoteCurrency,
                        accountModel.currency,
                        suffix = getSuffix(symbol))
            }
            .map { it.ask }

    /**
     * Like convertObservable but from the base currency, and emits whole quotes.
     */
    fun getBaseConvertObservable(symbol: String): Observable<Quote>
            = instrumentProvider.getInstrument(symbol)
            .toObservable()
            .switchMap {
                quotesProvider.cross(
                        bottom = it.baseCurrency,
                        top = accountModel.currency,
                        suffix = getSuffix(symbol))
            }

    fun getQuoteConvertObservable(symbol: String): Observable<Quote>
            = instrumentProvider.getInstrument(symbol)
            .toObservable()
            .switchMap {
                quotesProvider.cross(
                        bottom = it.quoteCurrency,
                        top = accountModel.currency,
                        suffix = getSuffix(symbol))
            }

    // The last lowercase character of the symbol, or an empty string
    fun getSuffix(symbol: String) = symbol.findLast { it.isLowerCase() }?.toString() ?: ""

    /**
     * Returns the cached value without subscribing, so it may be stale or null.
     */
    fun lastAccountFreeMargin(): Double? = lastFreeMargin

    /**
     * This method calculates the hedged margin of orders with the same symbol
     */
    fun orderMarginHedge(sameSymbolOrders: List<Order>): Observable<Double> {
        // An empty group needs no margin.
        if(sameSymbolOrders.isEmpty())
            return Observable.just(0.0)
        // Validation failures are emitted as stream errors, not thrown to the caller.
        if (sameSymbolOrders.firstOrNull {
                    it.resolveType() != Order.Type.BUY && it.resolveType() != Order.Type.SELL
                } != null
        ) {
            return Observable.error(IllegalArgumentException("You must provide only BUY or SELL orders"))
        }

        if (sameSymbolOrders.map { it.symbol }.distinct().size > 1) {
            return Observable.error(IllegalArgumentException("You must provide only orders with the same symbol"))
        }

        // Recomputed whenever the account or the instrument emits; quotes are not an input here.
        return Observable.combineLatest(
            (accountProvider.listen()),
            instrumentProvider.getInstrument(sameSymbolOrders.first().symbol).toObservable()
        ) { account, instrument ->
            val longVolume = sameSymbolOrders.filter { it.resolveType() == Order.Type.BUY }.sumOf { it.volume }
            // Example: BUY 3 and SELL 1 give long 3, short 1, net 2, so the dominant type is BUY;
            // a net of zero picks SELL.
            val shortVolume = sameSymbolOrders.filter { it.resolveType() == Order.Type.SELL }.sumOf { it.volume }
            val netVolume = longVolume - shortVolume
            val orderType = if (netVolume > 0)
                Order.Type.BUY
            else
                Order.Type.SELL

            // Volume-weighted average price over all orders; it is only used by calc mode 2.
            val price = sameSymbolOrders.sumOf { it.price * it.volume } / sameSymbolOrders.sumOf { it.volume }
            // Volume-weighted average price over the orders of the dominant type only.
            val avgPriceByType = sameSymbolOrders.filter { it.resolveType() == orderType }.let {type ->
                type.sumOf { (it.price * it.volume) } / type.sumOf { it.volume }
            }

            // Equals the smaller side: with long 3 and short 1, max 3 minus net 2 gives 1 hedged
            // lot and 2 exceeding lots.
            val hedgedVolume = max(longVolume, shortVolume) - abs(netVolume)
            val exceedVolume = abs(netVolume)

            // Volume-weighted average margin rate over all orders, applied to the hedged part.
            val avgMarginRate = sameSymbolOrders.sumOf { it.marginRate * it.volume } / sameSymbolOrders.sumOf { it.volume }
            val avgMarginRateByType = sameSymbolOrders.filter { it.resolveType() == orderType }.let {
                it.sumOf { (it.marginRate * it.volume) } / it.sumOf { it.volume }
            }

            // The hedged part uses the mean of the buy and sell initial rates, and the exceeding
            // part uses the dominant side's rate.
            val initialRateAvg = (instrument.initialMarginRateBuy + instrument.initialMarginRateSell) / 2

            val initialRateType = if( orderType == Order.Type.BUY )
                instrument.initialMarginRateBuy
            else
                instrument.initialMarginRateSell

            (when (instrument.calcMode) {
                // Mode 0 divides by account leverage, mode 2 multiplies by average price, mode 5
                // uses neither; the hedged part uses hedgedMargin in place of contractSize. Any
                // other mode throws inside the combiner and ends the stream with an error.
                0 -> 0.0 + hedgedVolume * instrument.hedgedMargin / account.leverage * avgMarginRate * initialRateAvg + exceedVolume * instrument.contractSize / account.leverage * avgMarginRateByType * initialRateType
                2 -> 0.0 + hedgedVolume * instrument.hedgedMargin * price * avgMarginRate * initialRateAvg + exceedVolume * instrument.contractSize * avgPriceByType * avgMarginRateByType * initialRateType
                5 -> 0.0 + hedgedVolume * instrument.hedgedMargin * avgMarginRate * initialRateAvg + exceedVolume * instrument.contractSize * avgMarginRateByType * initialRateType
                else -> throw IllegalStateException("Calc mode ${instrument.calcMode} does not supported yet")
            })
        }
    }

    /**
     *  This method calculates profit of the order in the account currency
     */
    fun orderProfit(order: Order): Observable<Double> {
        // Raw profit is recomputed on every quote for the symbol.
        val profitObservable = Observable.combineLatest(
                instrumentProvider.getInstrument(order.symbol).toObservable(),
                quotesProvider.online(order.symbol)
        ) { instrument, quote ->
            Calculator.calcProfit(order, instrument, quote)
        }
        // Profit is multiplied by the ask of the quote-currency-to-account-currency cross.
        return Observable.combineLatest(profitObservable, convertObservable(order.symbol)) { profit, convert ->
            convert * profit
        }
    }

    /**
     * This method calculates a price to close position for [type]
     */
    fun priceToClosePosition(symbol: String, type: Order.Type): Observable<Double>
    = quotesProvider.online(symbol).map { it.getClosePrice(type) }

    /** Rounds a value down to two decimal places*/
    fun round(value: Double): Double = org.apache.commons.math3.util.Precision.round(value, 2, BigDecimal.ROUND_DOWN)

    /**
     * Returns volume margin in account currency.
     *
     * @param symbol - corresponding instrument symbol.
     * @param volumeObservable - volumes to calculate the margin for.
     */
    fun volumeMargin(symbol: String, volumeObservable: Observable<Double>): Observable<Double> {
        // Recomputed on any change of account, instrument, quote or requested volume.
        val marginObservable = Observable.combineLatest(
            accountProvider.listen(),
            instrumentProvider.getInstrument(symbol).toObservable(),
            quotesProvider.online(symbol),
            volumeObservable
        ) { account, instrument, quote, volume ->
            val leverage = leverageProvider.getLeverage(symbol)
            // The buy initial rate is used for every volume, whatever the side.
            val fixedRate = instrument.initialMarginRateBuy

            return@combineLatest when (instrument.calcMode) {
                // Mode 0 uses the per-symbol leverage from leverageProvider, not account leverage
                // as orderMarginHedge does; mode 2 prices with the bid.
                0 -> volume * instrument.contractSize / leverage * fixedRate
                2 -> volume * instrument.contractSize * quote.bid * fixedRate
                5 -> volume * instrument.contractSize * fixedRate
                else -> throw IllegalStateException("Calc mode ${instrument.calcMode} does not supported yet")
            }
        }
        // Margin is converted from the base currency, while orderProfit converts from the quote
        // currency.
        val baseConvertObservable = instrumentProvider.getInstrument(symbol)
                .toObservable()
                .switchMap { quotesProvider.cross(it.baseCurrency, accountModel.currency, suffix = getSuffix(symbol)) }
        // Multiplies by the ask of the base-currency cross.
        return Observable.combineLatest(marginObservable, baseConvertObservable) { margin, convert ->
            convert.ask * margin
        }
    }

    fun calculateBounds(symbol: String, quote: Quote, price: Double? = null): PriceBounds {
        // Blocks the calling thread until the instrument is available.
        val instrument = instrumentProvider.getInstrument(symbol).blockingGet()
        val spread = quote.ask - quote.bid
        // The bound distance is never below the current spread. Example: ask 1.1002, bid 1.1000,
        // stop level 0.0005 gives distance 0.0005, askLow 1.0997, askHigh 1.1007.
        val distance = max(instrument.stopLevelValue, spread)
        // Rounds down to the instrument's digits, so high bounds are also pulled down rather than
        // rounded to nearest.
        fun normalize(value: Double) = Precision.round(value, instrument.digits, BigDecimal.ROUND_DOWN)
        return PriceBounds(
            askLow = normalize((price ?: quote.ask) - distance),
            askHigh = normalize((price ?: quote.ask) + distance),
            bidLow = normalize((price ?: quote.bid) - distance),
            bidHigh = normalize((price ?: quote.bid) + distance)
            )
    }

    /**
     * Unrounded equity over margin times 100, shared like the other aggregates.
     */
    fun marginLevel(): Observable<Double> = bigMarginLevel

}
