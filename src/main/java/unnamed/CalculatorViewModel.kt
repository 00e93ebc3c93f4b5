/*
 * Runs a trading calculator screen. The setters on the UI thread push the user's account,
 * instrument, order type, leverage, volume, open price and close target into BehaviorSubjects.
 * combineLatest pipelines merge these inputs with live quotes and conversion quotes into a
 * CalculationResult, which is posted to calculationLiveData. A second pipeline turns the chosen
 * close target into a close price and feeds it back as one of the first pipeline's inputs. Market
 * data comes from the shared terminal injector when demo is set, and otherwise from a per-account
 * trading session, which must be built before any instrument, quote or market lookup.
 */
package unnamed

import java.util.Optional
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import com.miralio.android.pa.TraderApp
import com.miralio.android.pa.analytics.CalculatorCloseEvent
import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import com.miralio.android.pa.terminal.data.market.Calculator
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.market.getClosePrice
import com.miralio.android.pa.terminal.data.market.getOpenPrice
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.Quote
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function7
import io.reactivex.functions.Function8
import io.reactivex.functions.Predicate
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import org.apache.commons.lang3.time.StopWatch
import org.jetbrains.annotations.TestOnly

/**
 * In non-demo mode the constructor starts loading accounts. The instrument, quote and result
 * pipelines are all wired in init, so they react to any setter called later.
 */
class CalculatorViewModel @Inject constructor(
        @get:TestOnly
        @Named("terminal") val demo: Boolean,
        private val config: AppSettings,
        getTradingAccounts: GetAccountsUseCase,
        private val availableAccountTypes: GetAvailableAccountTypes) : BaseViewModel() {

    /**
     * Each input is wrapped in Optional, because RxJava 2 subjects reject null. A cleared value
     * can still be pushed this way, and the pipelines read every subject through filterPresent
     * before combining.
     */
    private val instrumentSubject = BehaviorSubject.create<Optional<Instrument>>()
    private val accountSubject = BehaviorSubject.create<Optional<AccountModel>>()
    private val leverageSubject = BehaviorSubject.create<Optional<Long>>()
    private val orderTypeSubject = BehaviorSubject.create<Optional<Order.Type>>()
    private val volumeSubject = BehaviorSubject.create<Optional<Double>>()
    private val openPriceSubject = BehaviorSubject.create<Optional<Double>>()
    /**
     * Written only by the close-price pipeline in subscribeResults. It is the close input of the
     * result calculation.
     */
    private val calculatedPriceSubject = BehaviorSubject.create<Optional<Double>>()
    private val quoteSubject = BehaviorSubject.create<Optional<Quote>>()
    private val accountTypesSubject = BehaviorSubject.create<Optional<List<AccountTypeDetails>>>()

    /**
     * Starts with a default profit-in-money target of 10.0, so a close price can be derived before
     * the user picks a close type.
     */
    private val closeTypeSubject = BehaviorSubject.createDefault<Pair<CloseType, Double?>>(CloseType.PROFIT_IN_MONEY to 10.0)

    /**
     * Holds the quote-following open-price subscription, so a later setOpenPrice call can cancel
     * it.
     */
    private var openPriceDisposable: Disposable? = null
    /**
     * Stays null in demo mode. Otherwise it is replaced on every account change and read by the
     * provider getters below.
     */
    private var tradingSession: TradingSessionComponent? = null

    val accountInstrumentsLiveData = MutableLiveData<AccountInstruments>()
    val instrumentLiveData = MutableLiveData<InstrumentSetup>()
    val calculationLiveData = MutableLiveData<CalculationResult>()

    /**
     * Starts when the view model is built. onCleared reads it to report how long the screen was
     * open.
     */
    private val durationTimer = StopWatch.createStarted()

    init {
        if (demo) {
            // Demo mode skips the session and takes the account straight from the shared injector.
            accountSubject.onNext(Optional.ofNullable(TraderApp.terminalInjector!!.account))
        } else {
            // Waits for the first non-empty account list and selects its first account. If the
            // source ends without one, firstOrError errors and the error is only logged.
            val loadAccount = getTradingAccounts
                    .execute(Unit)
                    .filter(NonEmptyAccountsFilter)
                    .firstOrError()
                    .subscribe(
                            { selectAccount(it.first()) },
                            { logger.error(it) }
                    )
            loadAccount.attachToLifecycle(this)
        }

        // Reloads instruments whenever a present account arrives. switchMapSingle drops a load
        // still running for an earlier account, and the mapper tags the list with the account it
        // belongs to.
        val filterLoadInstruments = accountSubject.filterPresent()
                .switchMapSingle { account ->
                    instrumentProvider.getInstruments().map(AccountInstrumentsMapper(account))
                }
                .applySchedulers()
                .subscribe(
                        { accountInstrumentsLiveData.value = AccountInstruments(it.first, it.second) },
                        { logger.error(it) }
                )
        filterLoadInstruments.attachToLifecycle(this)

        val filterInstrument = instrumentSubject.filterPresent()
                .subscribe(
                        { instrumentLiveData.value = InstrumentSetup(it) },
                        { logger.error(it) }
                )
        filterInstrument.attachToLifecycle(this)

        // These three calls are made after the subjects above are set up. Each one subscribes to
        // subjects that the setters can fill at any time afterwards.
        subscribeQuotes()
        loadAccountTypes()
        subscribeResults()
    }

    @UiThread
    fun selectAccount(account: AccountModel) {
        // Selecting an account only goes through reconnectTerminal, which ignores an account whose
        // number matches the current session.
        reconnectTerminal(account)
    }

    @UiThread
    fun setCloseType(type: CloseType, value: Double?) {
        closeTypeSubject.onNext(type to value)
    }

    @UiThread
    fun setLeverage(leverage: Long?) {
        leverageSubject.onNext(Optional.ofNullable(leverage))
    }

    @UiThread
    fun setOpenPrice(price: Double?) {
        // Any earlier quote-following subscription is disposed first. Otherwise a manual price
        // would be overwritten by the next quote, and two live subscriptions would both write the
        // open price.
        openPriceDisposable?.apply { dispose() }

        if (price != null) {
            // openPriceSubject gets values only here. Until setOpenPrice is called once, with a
            // price or with null, no result is computed.
            openPriceSubject.onNext(Optional.of(price))
        } else {
            // Without a manual price the open price follows the live quote
            val disposable = Observable.combineLatest(
                    quoteSubject.filterPresent(),
                    orderTypeSubject.filterPresent(),
                    OpenPriceSelector
            ).subscribe(
                    { newPrice -> openPriceSubject.onNext(Optional.of(newPrice)) },
                    { logger.error(it) }
            )
            disposable.attachToLifecycle(this, "open_at")
            openPriceDisposable = disposable
        }
    }

    @UiThread
    fun selectInstrument(symbol: String) {
        // Uses instrumentProvider, so in non-demo mode an account must already be selected for the
        // session to exist.
        val load = instrumentProvider.getInstrument(symbol)
                .applySchedulers()
                .subscribe(
                        { instrumentSubject.onNext(Optional.of(it)) },
                        { logger.error(it) }
                )
        load.attachToLifecycle(this)
    }

    @UiThread
    fun setOrderType(type: Order.Type?) {
        orderTypeSubject.onNext(Optional.ofNullable(type))
    }

    @UiThread
    fun setVolume(volume: Double?) {
        volumeSubject.onNext(Optional.ofNullable(volume))
    }

    /**
     * If closing the connection fails, the error is logged and the analytics event and
     * super.onCleared still run.
     */
    override fun onCleared() {
        try {
            tradingSession?.connection()?.close()
            tradingSession = null
            // An empty value is pushed on purpose, so the account-driven pipelines stop receiving
            // an account.
            accountSubject.onNext(Optional.empty())
        } catch (e: Exception) {
            logger.error(e)
        }

        // The event is sent only if an instrument was selected. The duration is in whole seconds:
        // for example, 65432 ms gives 65.
        instrumentSubject.value?.orNull()?.symbol?.also { symbol ->
            AnalyticsTracker2.trackEvent(CalculatorCloseEvent(symbol, (durationTimer.time / 1000).toInt()))
        }
        super.onCleared()
    }

    /**
     * These getters are read at the moment each stream is built or switched, not once. In non-demo
     * mode they throw if tradingSession is still null.
     */
    private val instrumentProvider: InstrumentProvider
        get() = if (demo) TraderApp.terminalInjector!!.instrumentProvider
        else tradingSession!!.instrumentProvider

    private val market: Market
        get() = if (demo) TraderApp.terminalInjector!!.market
        else tradingSession!!.market

    private val quotesProvider: QuotesProvider
        get() = if (demo) TraderApp.terminalInjector!!.quotesProvider
        else tradingSession!!.quotesProvider

    /**
     * A null session compares as a null number, so the first selection always builds a session
     * when the account number is non-null.
     */
    private fun reconnectTerminal(account: AccountModel) {
        if (account.number != tradingSession?.account?.number) {
            // The old session's connection is closed before a new one replaces it.
            tradingSession?.connection()?.close()

            tradingSession = TraderApp.profileComponent!!
                    .terminalInjectorBuilder()
                    .apply {
                        account(account)
                        rememberAccount(false)
                        tutorial(false)
                        origin(ScreenName.UNDEFINED)
                    }
                    .build()
            tradingSession?.connection()?.open()
            // The account is pushed only after the new session is assigned. Subscribers that read
            // instrumentProvider or market then find the new session, not the old one.
            accountSubject.onNext(Optional.of(account))
        }
    }

    private fun loadAccountTypes() {
        // The account types list is a required input of BundleFactory. No result is produced until
        // this call delivers a non-null list.
        val load = availableAccountTypes.execute(GetAvailableAccountTypes.Params(
                demo = true,
                agent = config.getAgent()
        )).subscribe(
                { accountTypesSubject.onNext(Optional.ofNullable(it)) },
                { logger.error(it) }
        )
        load.attachToLifecycle(this)
    }

    private fun subscribeQuotes() {
        val subscribe = instrumentSubject
                .filterPresent()
                .switchMap { instrument -> quotesProvider.online(instrument.symbol) }
                .applySchedulers()
                .subscribe(
                        { quoteSubject.onNext(Optional.ofNullable(it)) },
                        { logger.error(it) }
                )
        subscribe.attachToLifecycle(this)
    }

    private fun subscribeResults() {
        // Emits a Bundle only after all eight inputs have a present value. The 50 ms debounce
        // collapses bursts, such as a setter change followed by the recalculated close price, into
        // one emission. distinctUntilChanged relies on Bundle being a data class.
        val calculator = Observable.combineLatest(
                instrumentSubject.filterPresent(),
                accountSubject.filterPresent(),
                leverageSubject.filterPresent(),
                orderTypeSubject.filterPresent(),
                volumeSubject.filterPresent(),
                openPriceSubject.filterPresent(),
                calculatedPriceSubject.filterPresent(),
                accountTypesSubject.filterPresent(),
                BundleFactory
        ).debounce(50, TimeUnit.MILLISECONDS).distinctUntilChanged()

        // For each instrument, pairs the base-currency and quote-currency conversion quotes from
        // the market. Their ask prices later convert margin, notional, point value and profit.
        val convert = instrumentSubject
                .filterPresent()
                .switchMap { instrument ->
                    Observable.combineLatest(
                            market.getBaseConvertObservable(instrument.symbol),
                            market.getQuoteConvertObservable(instrument.symbol),
                            ConvertPairCombiner
                    )
                }

        // Samples quotes at most once a second. share() lets the result pipeline and the
        // close-price pipeline use one upstream subscription.
        val quotesObservable = Observable.combineLatest(
                quoteSubject.filterPresent(),
                convert,
                QuotesCombiner
        ).throttleLast(1_000, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .share()

        // Emits again when either the input bundle or the sampled quotes change.
        val subscribeCalculator = Observable.combineLatest(calculator, quotesObservable, CalculationCombiner)
                .distinctUntilChanged()
                .applySchedulers()
                .subscribe { calculationLiveData.value = it }

        subscribeCalculator.attachToLifecycle(this)


        // The computed close price feeds back into the calculation above
        val subscribeClosePrice = Observable.combineLatest(
                closeTypeSubject,
                openPriceSubject.filterPresent(),
                volumeSubject.filterPresent(),
                instrumentSubject.filterPresent(),
                leverageSubject.filterPresent(),
                orderTypeSubject.filterPresent(),
                quotesObservable,
                ClosePriceCalculator
        ).applySchedulers()
                .distinctUntilChanged()
                .subscribe { calculatedPriceSubject.onNext(Optional.ofNullable(it)) }
        subscribeClosePrice.attachToLifecycle(this)
    }

    /**
     * PRICE takes the value as an absolute close price. The other constants take it as a money,
     * percent or pip distance that ClosePriceCalculator converts into a price.
     */
    enum class CloseType {
        PRICE,
        PROFIT_IN_MONEY,
        PROFIT_IN_PERCENT,
        PROFIT_IN_PIPS,
        LOSS_IN_MONEY,
        LOSS_IN_PERCENT,
        LOSS_IN_PIPS
    }

    object NonEmptyAccountsFilter : Predicate<List<AccountModel>> {
        override fun test(list: List<AccountModel>): Boolean {
            return list.isNotEmpty()
        }
    }

    /**
     * Captures the account at subscription time, so each instrument list stays paired with the
     * account it was loaded for.
     */
    private class AccountInstrumentsMapper(private val account: AccountModel)
        : Function<List<Instrument>, Pair<AccountModel, List<Instrument>>> {
        override fun apply(instruments: List<Instrument>): Pair<AccountModel, List<Instrument>> {
            return account to instruments
        }
    }

    data class Converter(val base: Quote, val quote: Quote)

    /**
     * accountType is null when no account type has a slug matching the account. In that case the
     * commission fields of the result are null.
     */
    data class Bundle(
            val instrument: Instrument,
            val account: AccountModel,
            val leverage: Long,
            val type: Order.Type,
            val volume: Double,
            val open: Double,
            val close: Double,
            val accountType: AccountTypeDetails?)

    /**
     * Works in the instrument's own units first, then converts. Margin uses the base conversion
     * ask, while point profit, spread value, swap and profit use the quote conversion ask.
     */
    object CalculationCombiner : BiFunction<Bundle, Quotes, CalculationResult> {
        override fun apply(bundle: Bundle, quotes: Quotes): CalculationResult {
            val quote = quotes.currentQuote
            val convert = quotes.convertQuote
            val margin = Calculator.calculateMargin(bundle.instrument, bundle.volume, bundle.leverage, quote)
            val marginConvert = margin * convert.base.ask
            val pointProfit = Calculator.pointProfit(bundle.volume, bundle.instrument)
            val pointProfitConvert = pointProfit * convert.quote.ask
            // Spread in points: for example, ask 1.10020, bid 1.10000 and pointValue 0.00001 give
            // 20.0. With pointProfitConvert 1.5 the converted spread is 30.0.
            val spread = ((quote.ask - quote.bid) / bundle.instrument.pointValue).roundToScale(2)
            val spreadConverted = (spread * pointProfitConvert).roundToScale(2)
            // swapLong is used only for exactly BUY. Every other order type takes swapShort.
            val swap = if (bundle.type == Order.Type.BUY) bundle.instrument.swapLong else bundle.instrument.swapShort
            val swapPerDay = (swap / 10) * pointProfitConvert
            // For example, volume 2 with contractSize 100000 and a base ask of 1.0 gives 0.2
            // million.
            val notionalInMillions = bundle.volume * bundle.instrument.contractSize * convert.base.ask / 1_000_000
            val profit = Calculator.calcProfit(bundle.type, bundle.open, bundle.close, bundle.volume, bundle.instrument)
            val profitConverted = profit * convert.quote.ask
            // Profit expressed in points: for example, a converted profit of 50 with
            // pointProfitConvert 2.5 gives 20.
            val profitInPips = profitConverted / pointProfitConvert
            val profitInPercent = (profitConverted / marginConvert) * 100


            // Zero or negative commission rates count as absent.
            val perLotCommission = bundle.accountType?.commissionPerLotFrom?.takeIf { it > 0 }
            val perMillionCommission = bundle.accountType?.commissionPerMlnUsd?.takeIf { it > 0 }

            // The per-lot rate wins when both rates are set. For example, volume 2 at 3.5 per lot
            // gives 7.0, and with no rate at all the result is null.
            val totalConditionalCommission = when {
                perLotCommission != null -> bundle.volume * perLotCommission
                perMillionCommission != null -> notionalInMillions * perMillionCommission
                else -> null
            }

            return CalculationResult(
                    marginConvert,
                    spread,
                    spreadConverted,
                    swap / 10,
                    swapPerDay,
                    notionalInMillions,
                    bundle.instrument,
                    pointProfitConvert,
                    profitConverted,
                    profitInPips,
                    profitInPercent,
                    bundle.open,
                    bundle.close,
                    bundle.leverage,
                    bundle.volume,
                    convert.base.ask,
                    convert.quote.ask,
                    quote,
                    totalConditionalCommission,
                    perLotCommission,
                    perMillionCommission,
                    bundle.account.currency
            )
        }
    }

    data class Quotes(val currentQuote: Quote, val convertQuote: Converter)

    object QuotesCombiner : BiFunction<Quote, Converter, Quotes> {
        override fun apply(quotes: Quote, convert: Converter): Quotes {
            return Quotes(quotes, convert)
        }
    }

    object ConvertPairCombiner : BiFunction<Quote, Quote, Converter> {
        override fun apply(base: Quote, quote: Quote): Converter {
            return Converter(base, quote)
        }
    }

    /**
     * Turns the close target into an absolute close price. The result becomes the calculator's
     * close input.
     */
    object ClosePriceCalculator
        : Function7<Pair<CloseType, Double?>, Double, Double, Instrument, Long, Order.Type, Quotes, Double> {
        override fun apply(
                close: Pair<CloseType, Double?>,
                open: Double,
                volume: Double,
                instrument: Instrument,
                leverage: Long,
                type: Order.Type,
                quotes: Quotes
        ): Double {
            val quote = quotes.currentQuote
            val convert = quotes.convertQuote
            // A null value is treated as 0.0 for every type except PRICE.
            val closeValue = close.second ?: 0.0
            return when (close.first) {
                CloseType.PROFIT_IN_MONEY -> {
                    Calculator.calculateClosePrice(
                            open,
                            type,
                            closeValue,
                            volume,
                            instrument,
                            convert.quote.ask
                    )
                }
                CloseType.LOSS_IN_MONEY -> {
                    // The target is negated, so calculateClosePrice gets a negative profit.
                    Calculator.calculateClosePrice(
                            open,
                            type,
                            -closeValue,
                            volume,
                            instrument,
                            convert.quote.ask
                    )
                }
                CloseType.PROFIT_IN_PIPS -> {
                    // For example, 20 pips with pointValue 0.0001 on an open of 1.1000 gives
                    // 1.1020 for a buy and 1.0980 for a sell. The loss branch below mirrors these
                    // directions.
                    val priceDelta = closeValue * instrument.pointValue
                    if (type.isBuyType) {
                        open + priceDelta
                    } else {
                        open - priceDelta
                    }
                }
                CloseType.LOSS_IN_PIPS -> {
                    val priceDelta = closeValue * instrument.pointValue
                    if (type.isBuyType) {
                        open - priceDelta
                    } else {
                        open + priceDelta
                    }
                }
                CloseType.PRICE -> {
                    // A null value falls back to the live quote's close price for the order type.
                    close.second ?: quote.getClosePrice(type)
                }
                CloseType.PROFIT_IN_PERCENT -> {
                    val margin = Calculator.calculateMargin(instrument, volume, leverage, quote)
                    val marginConverted = margin * convert.base.ask

                    val pointProfit = Calculator.pointProfit(volume, instrument)
                    val pointProfitConverted = pointProfit * convert.quote.ask

                    // Converts the percent of converted margin into points. For example, 10% of a
                    // margin of 200 at 1.0 per point is 20 points, and pointValue 0.0001 then
                    // moves the price by 0.002.
                    val targetProfit = closeValue / 100 * marginConverted / pointProfitConverted
                    val targetPriceDelta = targetProfit * instrument.pointValue

                    if (type.isBuyType) {
                        open + targetPriceDelta
                    } else {
                        open - targetPriceDelta
                    }
                }
                CloseType.LOSS_IN_PERCENT -> {
                    // Same arithmetic as the profit-percent case, with the direction reversed.
                    val margin = Calculator.calculateMargin(instrument, volume, leverage, quote)
                    val marginConverted = margin * convert.base.ask

                    val pointProfit = Calculator.pointProfit(volume, instrument)
                    val pointProfitConverted = pointProfit * convert.quote.ask

                    val targetProfit = closeValue / 100 * marginConverted / pointProfitConverted
                    val targetPriceDelta = targetProfit * instrument.pointValue

                    if (type.isBuyType) {
                        open - targetPriceDelta
                    } else {
                        open + targetPriceDelta
                    }
                }
            }
        }
    }

    /**
     * Used only while the open price follows the live quote. It picks the price side that matches
     * the order type.
     */
    object OpenPriceSelector : BiFunction<Quote, Order.Type, Double> {
        override fun apply(t: Quote, type: Order.Type): Double {
            return t.getOpenPrice(type)
        }
    }

    object BundleFactory : Function8<Instrument, AccountModel, Long, Order.Type, Double, Double, Double, List<AccountTypeDetails>, Bundle> {
        override fun apply(
                instrument: Instrument,
                account: AccountModel,
                leverage: Long,
                type: Order.Type,
                volume: Double,
                open: Double,
                close: Double,
                accountTypes: List<AccountTypeDetails>
        ): Bundle {
            // Takes the first account type whose slug equals the account's slug, or null when none
            // matches.
            val accountType = accountTypes.firstOrNull { it.slug == account.slug }
            return Bundle(instrument, account, leverage, type, volume, open, close, accountType)
        }
    }

}
