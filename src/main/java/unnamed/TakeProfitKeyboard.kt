/*
 * Runs a keypad popup where the user sets a take-profit or stop-loss price by typing a price,
 * points, money, or a percent of margin. In bindData, quotes, conversion rates, margin and price
 * bounds flow through combineLatest into a Model that drives the info panel. Each mode's update
 * method converts the typed value back into a price and pushes it onto priceObservable, which
 * closes the loop. The BehaviorSubjects are the shared state. Subscriptions in subscriptions last
 * until dismissal, while those in boundDisposables last only until the next mode switch. bindData
 * must run before any mode is applied, because it inflates boundsLayout and starts the stream that
 * feeds modelSubject.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.order.Order
import com.miralio.android.pa.terminal.data.quote.QuotesProvider
import com.miralio.android.pa.terminal.data.uses.PriceRiskCalculation
import com.miralio.trader.watch.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.ViewUtils.activate
import unnamed.ViewUtils.hide
import unnamed.ViewUtils.show
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The dependencies are injected. market supplies bounds, margin, conversion and equity streams,
 * and riskCalculation supplies the risk distances used by the demo risk checks.
 */
class TakeProfitKeyboard @Inject constructor(
        private val market: Market,
        private val quotesProvider: QuotesProvider,
        private val config: AppSettings,
        private val userConfig: AppSettings2,
        private val account: AccountModel,
        private val riskCalculation: PriceRiskCalculation
) : BaseKeypadPopup<TakeProfitKeyboard.TakeProfitBundle>() {

    /**
     * These are the four input modes, and each id is the string that fromId matches.
     */
    enum class KeyboardMode(val id: String) {
        PRICE("price"),
        PROFIT("profit"),
        POINT("point"),
        PERCENT("percent");

        companion object {
            /**
             * Does a linear search over the entries and returns null for an unknown id instead of
             * throwing.
             */
            fun fromId(id: String): KeyboardMode? {
                for (entry in KeyboardMode.values()) {
                    if (entry.id == id) {
                        return entry
                    }
                }
                return null
            }
        }
    }

    /**
     * Holds the current mode, which stays null until applyMode first runs. While it is null, the
     * when in updateLabelVisibility takes its empty branch.
     */
    private var mode: KeyboardMode? = null

    /**
     * Called before each real mode change, but never when the current mode is picked again.
     */
    var modeListener: ((KeyboardMode) -> Unit)? = null

    /**
     * Holds only the current mode's streams. It is cleared at the start of each mode update and on
     * dismissal, so exactly one mode converts input into prices.
     */
    private val boundDisposables = CompositeDisposable()
    /**
     * Holds the popup-wide streams started in bindData and is cleared on dismissal.
     */
    val subscriptions = CompositeDisposable()

    /**
     * Returned as the popup width.
     */
    private val defaultPopupWidth = 256

    /**
     * Holds the price being edited. Every mode writes its converted value here, the model stream
     * and notifyValue read it, and as a BehaviorSubject it replays the last price to late
     * subscribers.
     */
    private val priceObservable = BehaviorSubject.create<Double>()
    /**
     * Holds the latest Model. The mode updates read modelSubject.value synchronously, so before
     * the first model that read is null and their setup inside let is skipped.
     */
    private val modelSubject = BehaviorSubject.create<Model>()

    /**
     * Set once from the first USD cross quote, or to 1.0 on error. The percent and profit modes
     * use it as the base of their list step.
     */
    private val crossRateSubject = BehaviorSubject.create<Double>()

    /**
     * Holds bundle.openValue when one is given, and otherwise the price of each live quote.
     */
    private val openPriceObservable = BehaviorSubject.create<Double>()
    private val convertSubject = BehaviorSubject.create<Double>()
    /**
     * Holds the money per point, for example convert 1 × volume 0.1 × contract size 100000 × point
     * value 0.0001 = 1.
     */
    private val moneyPerPointSubject = BehaviorSubject.create<Double>()

    /**
     * Assigned in bindData, so any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var boundsLayout: View

    /**
     * Order matters here: the shared streams are set up first, then the info view, then the mode
     * list, and finally the optional risk warnings.
     */
    override fun bindData(bundle: TakeProfitBundle) {
        // A fixed open price is emitted once. Otherwise every quote updates it, so the point,
        // profit and percent modes re-derive the target price as the market moves.
        if (bundle.openValue != null) {
            openPriceObservable.onNext(bundle.openValue)
        } else {
            subscriptions += quotesProvider.online(bundle.instrument.symbol)
                    .map(QuoteToPriceMapper(bundle))
                    .subscribe {
                        openPriceObservable.onNext(it)
                    }
        }
        // The bounds stream is narrowed to the one TP or SL close bound, which later becomes
        // Model.boundPrice.
        val boundObs = market.calculateBounds(bundle.instrument.symbol, bundle.openValue)
                .map(PriceBoundMapper(bundle))

        // Each conversion rate updates convert and moneyPerPoint together, so the money-based
        // modes never mix rates.
        subscriptions += market.convertObservable(bundle.instrument.symbol)
                .subscribe { convert ->
                    convertSubject.onNext(convert)
                    moneyPerPointSubject.onNext(convert * bundle.volume * bundle.instrument.contractSize * bundle.instrument.pointValue)
                }

        // Computes the margin for the bundle's fixed volume.
        val marginObs = market.volumeMargin(bundle.instrument.symbol, Observable.just(bundle.volume))

        // far price used to compute the maximal profit and loss
        val step = 1_000_000 * bundle.instrument.getConvenientStep()

        // combineLatest emits only after all five sources have a value, so no Model exists until a
        // price reaches priceObservable. debounce keeps the last model of each 100 ms burst and
        // delivers it on the main thread.
        subscriptions += Observable
                .combineLatest(
                        priceObservable,
                        marginObs,
                        boundObs,
                        openPriceObservable,
                        convertSubject,
                        KeyboardModelFactory(bundle, step)
                )
                .debounce(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            modelSubject.onNext(it)
                        },
                        {
                            // An error from any source ends this stream, so it is logged and the
                            // popup is dismissed.
                            Logger2.create(this).error(it)
                            dismissPopup()
                        }
                )

        // a trailing 'm' of the symbol is passed on as the suffix of the cross quote
        subscriptions += quotesProvider.cross("USD", market.accountCurrency(), bundle.instrument.symbol.last().takeIf { it == 'm' }?.toString().orEmpty())
                .take(1)
                .map(AskPriceMapper)
                .onErrorReturnItem(1.0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only the first cross quote is used. Its ask, or 1.0 after an error, becomes
                    // the fixed rate for the step lists.
                    crossRateSubject.onNext(it)
                }

        subscriptions += priceObservable
                .subscribe {
                    // Every price, whether typed or converted, is forwarded to notifyValue.
                    notifyValue(it)
                }

        // Inflated without a parent and handed to addInfoView.
        boundsLayout = LayoutInflater.from(context).inflate(R.layout.layout_keyboard_tpsl, null)
        addInfoView(boundsLayout)

        // Each of the three profit labels shows the profit wording for TP and the loss wording for
        // SL.
        boundsLayout.findViewById<TextView>(R.id.profitMoneyLabel).setText(if (bundle.keyboardType == TpSlType.TP) R.string.keyboard_pending_label_profit else R.string.keyboard_pending_label_loss)
        boundsLayout.findViewById<TextView>(R.id.profitPointLabel).setText(if (bundle.keyboardType == TpSlType.TP) R.string.keyboard_pending_label_profit else R.string.keyboard_pending_label_loss)
        boundsLayout.findViewById<TextView>(R.id.profitPercentLabel).setText(if (bundle.keyboardType == TpSlType.TP) R.string.keyboard_pending_label_profit else R.string.keyboard_pending_label_loss)

        // Redraws the panel on each Model. Percent is profit / margin × 100 and points are profit
        // / pointProfit, so profit 25 with margin 500 and pointProfit 1 shows 5.00% and 25.0 pips.
        subscriptions += modelSubject
                .subscribe { model ->
                    boundsLayout.findViewById<TextView>(R.id.priceView).setText(String.format(Locale.ROOT, "%." + bundle.instrument.digits + "f", model.price))
                    boundsLayout.findViewById<TextView>(R.id.profitMoneyView).setText(model.profit.toMoneyFormatWithCurrency(market.accountCurrency()))
                    boundsLayout.findViewById<TextView>(R.id.profitPercentView).setText(String.format(Locale.ROOT, "%.2f", model.profit / model.margin * 100) + "%")
                    boundsLayout.findViewById<TextView>(R.id.profitPointView).setText(String.format(Locale.ROOT, "%.1f", model.profit / model.pointProfit) + " pips")
                    // With isBoundAbove (BUY TP or SELL SL), reached means price ≤ boundPrice, and
                    // otherwise price ≥ boundPrice. Pending order types always take the second
                    // branch.
                    val reached = if (bundle.isBoundAbove) {
                        model.price <= model.boundPrice
                    } else {
                        model.price >= model.boundPrice
                    }
                    updateLabelVisibility(reached)
                }

        // Each mode has a title and a unit label, with TP and SL picking profit or loss wording.
        // The money unit is the account currency.
        val modePriceText = context.getString(R.string.keyboard_pending_label_mode_price)
        val labelPriceText = context.getString(R.string.keyboard_pl_label_price)
        val modePointText = context.getString(if (bundle.keyboardType == TpSlType.TP) R.string.keyboard_pending_label_mode_profit_points else R.string.keyboard_pending_label_mode_loss_points)
        val labelPointText = context.getString(R.string.keyboard_pl_label_pips)
        val modeProfitText = context.getString(if (bundle.keyboardType == TpSlType.TP) R.string.keyboard_pending_label_mode_profit_money else R.string.keyboard_pending_label_mode_loss_money)
        val labelProfitText = market.accountCurrency()
        val modePercentText = context.getString(if (bundle.keyboardType == TpSlType.TP) R.string.keyboard_pending_label_mode_profit_percent else R.string.keyboard_pending_label_mode_loss_percent)
        val labelPercentText = "%"

        // Each item's action switches to its mode. mapOf keeps insertion order, so bindModes
        // receives price, point, profit, percent.
        val modeMap = mapOf(
            KeyboardMode.PRICE to ModeItem(modePriceText, labelPriceText) {
                applyMode(KeyboardMode.PRICE, bundle)
            },
            KeyboardMode.POINT to ModeItem(modePointText, labelPointText) {
                applyMode(KeyboardMode.POINT, bundle)
            },
            KeyboardMode.PROFIT to ModeItem(modeProfitText, labelProfitText) {
                applyMode(KeyboardMode.PROFIT, bundle)
            },
            KeyboardMode.PERCENT to ModeItem(modePercentText, labelPercentText) {
                applyMode(KeyboardMode.PERCENT, bundle)
            }
        )
        bindModes(modeMap.values.toList())

        // The preset mode is selected only after the first Model arrives, because every mode
        // update reads modelSubject.value. A null keyboardLayout leaves no mode selected, and
        // errors are dropped.
        modeMap[bundle.keyboardLayout]?.let { target ->
            subscriptions += modelSubject
                .applySchedulers()
                .firstOrError()
                .subscribe({
                    selectMode(target)
                }, IgnoreErrorConsumer)
        }

        // Risk warnings run only for registered demo accounts. Otherwise, while the hint setting
        // is on, a tooltip shows and its callback turns the setting off.
        if (canUseRiskPrice()) {
            observeRiskWarnings(bundle)
        } else if (userConfig.isKeyboardHintSltp) {
            val hintText = context.getString(R.string.hint_set_tp_sl_in_price)
            showModeTooltip(hintText) { userConfig.setKeyboardHintSltp(false) }
        }
    }

    /**
     * In percent mode the typed value is a percent of margin, which PercentToPriceMapper turns
     * into a price.
     */
    private fun updatePercentBounds(bundle: TakeProfitBundle) {
        // The previous mode's streams are dropped first so that only this mode writes to
        // priceObservable.
        boundDisposables.clear()
        clearList()
        boundsLayout.findViewById<TextView>(R.id.boundViewLabel).setText(context.getString(if (bundle.isTakeProfit) R.string.keyboard_pending_label_bound_min_profit else R.string.keyboard_pending_label_bound_min_loss))

        val formatter = PercentFormatter
        val scale = 2
        setInputFilters(DecimalInputFilter(scale))
        // Limits run from maxLoss% to maxProfit%, so maxLoss -500 and maxProfit 2000 on margin 500
        // give -100.00 to 400.00. This is skipped until a Model exists.
        modelSubject.value?.let { model ->
            installLimitWatcher((model.maxLoss / model.margin * 100).roundToScale(scale), (model.maxProfit / model.margin * 100).roundToScale(scale), scale)
            setValueText((model.profit / model.margin * 100), formatter)
        }

        // Margin comes from its own volumeMargin stream here, not from the Model's rounded margin.
        boundDisposables += Observable.combineLatest(
                valueSubject,
                market.volumeMargin(bundle.instrument.symbol, Observable.just(bundle.volume)),
                openPriceObservable,
                moneyPerPointSubject,
                PercentToPriceMapper(bundle)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each converted price goes back into priceObservable, which recomputes the
                    // Model and with it the panel.
                    priceObservable.onNext(it)
                }

        // The bound is shown as a percent of margin.
        boundDisposables += modelSubject.subscribe { model ->
            boundsLayout.findViewById<TextView>(R.id.boundView).setText((model.boundProfit / model.margin * 100).let(formatter) + "%")
        }

        // take(1) on both sources builds the value list once per switch, from the first model and
        // the cross rate.
        boundDisposables += Observable
                .combineLatest(
                        modelSubject.take(1),
                        crossRateSubject.take(1),
                        ModelConvertCombiner
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (model, crossRate) ->
                    val percentStep = crossRate / model.margin * 100

                    // percentStep is the cross rate as a percent of margin, and the list step is
                    // powerOfTenBelow of it. The bound is rounded to whole money first and then
                    // floored to a multiple of that step by subtracting rem.
                    val bound = (model.boundProfit.roundToInt().toDouble() / model.margin.toDouble() * 100)
                    val maxProfitPercent = (model.maxProfit / model.margin * 100)
                    val maxLoss = (model.maxLoss / model.margin * 100)
                    // The TP list runs from the bound up to max profit, and the SL list from max
                    // loss up to the bound. toInt truncates these extremes toward zero.
                    if (bundle.isTakeProfit) {
                        setupValueList(
                                min = bound - bound.rem(percentStep.powerOfTenBelow()),
                                max = maxProfitPercent.toInt().toDouble(),
                                step = percentStep.powerOfTenBelow(),
                                formatter = formatter
                        )
                    } else {
                        setupValueList(
                                min = maxLoss.toInt().toDouble(),
                                max = bound - bound.rem(percentStep.powerOfTenBelow()),
                                step = percentStep.powerOfTenBelow(),
                                formatter = formatter
                        )
                    }
                    // Starts from the current profit, read again from modelSubject, with 0.0 if
                    // absent.
                    val percent = (modelSubject.value?.profit ?: 0.0) / model.margin * 100
                    setValueText(percent, formatter)
                }
    }

    /**
     * In point mode the typed value is a number of points from the open price.
     */
    private fun updatePointBounds(bundle: TakeProfitBundle) {
        boundDisposables.clear()
        clearList()

        boundsLayout.findViewById<TextView>(R.id.boundViewLabel).setText(
                context.getString(
                        if (bundle.isTakeProfit) {
                            R.string.keyboard_pending_label_bound_min_profit
                        } else {
                            R.string.keyboard_pending_label_bound_min_loss
                        }
                )
        )
        // Points are shown and typed with one decimal.
        val formatter = OnePointFormatter
        setInputFilters(DecimalInputFilter(1))
        // All setup needs a Model. For example, maxProfit 200 with pointProfit 1 limits input to
        // 200.0 points.
        modelSubject.value?.let { model ->
            installLimitWatcher(
                    min = (model.maxLoss / model.pointProfit).roundToScale(1),
                    max = (model.maxProfit / model.pointProfit).roundToScale(1),
                    scale = 1
            )
            // The list steps one whole point at a time, from the bound to max profit for TP, or
            // from max loss to the bound for SL.
            if (bundle.isTakeProfit) {
                setupValueList(
                        min = (model.boundProfit / model.pointProfit).roundToScale(0),
                        max = (model.maxProfit / model.pointProfit).roundToScale(0),
                        step = 1.0,
                        formatter = formatter
                )
            } else {
                setupValueList(
                        min = (model.maxLoss / model.pointProfit).roundToScale(0),
                        max = (model.boundProfit / model.pointProfit).roundToScale(0),
                        step = 1.0,
                        formatter = formatter
                )
            }
            // The initial value is the current profit in points, rounded to one decimal.
            setValueText((model.profit / model.pointProfit).roundToScale(1), formatter)
        }
        // The conversion needs only points and the open price, not the money per point.
        boundDisposables += Observable.combineLatest(
                valueSubject,
                openPriceObservable,
                PointToPriceMapper(bundle)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    priceObservable.onNext(it)
                }

        // Shows the bound distance in points, followed by a "pips" suffix.
        boundDisposables += modelSubject.subscribe {
            boundsLayout.findViewById<TextView>(R.id.boundView).setText((it.boundProfit / it.pointProfit).let(formatter::invoke) + "pips")
        }
    }

    /**
     * In price mode the typed value already is the target price.
     */
    private fun updatePriceBounds(bundle: TakeProfitBundle) {
        boundDisposables.clear()
        // For bound-above keyboards the bound is labelled as a minimum, and otherwise as a
        // maximum.
        boundsLayout.findViewById<TextView>(R.id.boundViewLabel).setText(context.getString(if (bundle.isBoundAbove) R.string.keyboard_pending_label_bound_min else R.string.keyboard_pending_label_bound_max))

        val formatter = DigitsPriceFormatter(bundle)
        // The list covers 0 up to a million convenient steps, the same far price bindData passes
        // to KeyboardModelFactory.
        val max = 1_000_000 * bundle.instrument.getConvenientStep()
        setInputFilters(DecimalInputFilter(bundle.instrument.digits))
        setupValueList(0.0, max, bundle.instrument.getConvenientStep(), formatter)
        installLimitWatcher(0.0, max, bundle.instrument.digits)
        // With risk pricing and no price yet, bundle.value shows first and is replaced when
        // getDefaultPrice emits. Because that subscription sits in boundDisposables, a mode switch
        // cancels it.
        if (canUseRiskPrice()) {
            if (priceObservable.hasValue()) {
                setValueText(priceObservable.value!!, formatter)
            } else {
                setValueText(bundle.value, formatter)
                // This subscription is held in boundDisposables, so a mode switch cancels it.
                boundDisposables += getDefaultPrice(bundle)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            setValueText(it, formatter)
                        }, PrintStackTraceConsumer)
            }
        } else {
            // Without risk pricing, the last price is shown, or bundle.value when there is none.
            setValueText(priceObservable.value ?: bundle.value, formatter)
        }

        boundDisposables += modelSubject.subscribe {
            boundsLayout.findViewById<TextView>(R.id.boundView).setText(it.boundPrice.let(formatter::invoke))
        }

        // Typed prices go straight to priceObservable with no conversion.
        boundDisposables += valueSubject.subscribe {
            priceObservable.onNext(it)
        }
    }

    /**
     * In profit mode the typed value is money in the account currency.
     */
    private fun updateProfitBounds(bundle: TakeProfitBundle) {
        boundDisposables.clear()
        clearList()
        boundsLayout.findViewById<TextView>(R.id.boundViewLabel).setText(context.getString(if (bundle.isTakeProfit) R.string.keyboard_pending_label_bound_min_profit else R.string.keyboard_pending_label_bound_min_loss))

        val formatter = ProfitFormatter
        val scale = 2
        setInputFilters(DecimalInputFilter(scale))
        // Limits run from maxLoss to maxProfit and are skipped until a Model exists.
        modelSubject.value?.let { model ->
            installLimitWatcher(model.maxLoss.roundToScale(scale), model.maxProfit.roundToScale(scale), scale)
            setValueText(model.profit, formatter)
        }
        // Each combination of money, open price and moneyPerPoint yields a price through
        // ProfitToPriceMapper.
        boundDisposables += Observable.combineLatest(
                valueSubject,
                openPriceObservable,
                moneyPerPointSubject,
                ProfitToPriceMapper(bundle)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    priceObservable.onNext(it)
                }

        boundDisposables += modelSubject.subscribe {
            // Shows the bound profit followed by the account currency.
            boundsLayout.findViewById<TextView>(R.id.boundView).setText(it.boundProfit.let(formatter::invoke) + (" " + market.accountCurrency()))
        }

        // Destructured as (model, step), though the Double is the cross rate, and the list step is
        // powerOfTenBelow of it.
        boundDisposables += Observable
                .combineLatest(
                        modelSubject.take(1),
                        crossRateSubject.take(1),
                        ModelStepCombiner
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (model, step) ->
                    val bound = model.boundProfit.roundToInt().toDouble()
                    // Both ends of the list are floored to a multiple of the step by subtracting
                    // rem. TP runs from the rounded bound to max profit, and SL from max loss to
                    // the bound.
                    if (bundle.isTakeProfit) {
                        setupValueList(
                                min = bound - bound.rem(step.powerOfTenBelow()),
                                max = model.maxProfit - model.maxProfit.rem(step.powerOfTenBelow()),
                                step = step.powerOfTenBelow(),
                                formatter = formatter
                        )
                    } else {
                        setupValueList(
                                min = model.maxLoss - model.maxLoss.rem(step.powerOfTenBelow()),
                                max = bound - bound.rem(step.powerOfTenBelow()),
                                step = step.powerOfTenBelow(),
                                formatter = formatter
                        )
                    }
                    // The initial value is the current profit, taken from the first model.
                    setValueText(model.profit, formatter)
                }
    }

    /**
     * Returns true only for a registered demo account, and it gates both the risk warnings and the
     * risk-based default price.
     */
    private fun canUseRiskPrice(): Boolean = userConfig.isRegistration && account.isDemo

    /**
     * Holds the input for one keyboard session. value is the fallback starting price, and a null
     * openValue means the open price follows live quotes.
     */
    data class TakeProfitBundle(
            val keyboardType: TpSlType,
            val keyboardLayout: KeyboardMode?,
            val instrument: Instrument,
            val type: Order.Type,
            val openValue: Double?,
            val volume: Double,
            val value: Double
    ) {
        /**
         * True only for BUY with TP or SELL with SL, so any pending type is false.
         */
        val isBoundAbove: Boolean
            get() = (type == Order.Type.BUY && keyboardType == TpSlType.TP) || (type == Order.Type.SELL && keyboardType == TpSlType.SL)
        val isTakeProfit: Boolean
            get() = keyboardType == TpSlType.TP
    }

    enum class TpSlType {
        SL,
        TP
    }

    /**
     * Classifies each combined risk, open price and Model as a MoreThanLoss, near or OK result,
     * and shows or hides a warning only when the result changes. The riskK factor depends on TP or
     * SL.
     */
    private fun observeRiskWarnings(bundle: TakeProfitBundle) {
        val riskK = if (bundle.keyboardType == TpSlType.SL) config.getRiskCalculationSlK() else config.getRiskCalculationTpK()
        riskCalculation.priceRiskCalculation(bundle.instrument, riskK)
                .let {
                    // Emits only once the risk, open price and model streams each have a value.
                    Observable.combineLatest(it, openPriceObservable, modelSubject, RiskModelCombiner)
                }
                .applySchedulers()
                .map { result ->
                    val risk = result.risk
                    val openPrice = result.price
                    val model = result.model
                    when (bundle.keyboardType) {
                        // A TP beyond open + risk for buys, or below open - risk for sells, is
                        // flagged at once as MoreThanLoss(0.0).
                        TpSlType.TP -> {
                            if (bundle.type.isBuyType) {
                                if (model.price > openPrice + risk) {
                                    return@map MoreThanLoss(0.0)
                                }
                            } else {
                                if (model.price < openPrice - risk) {
                                    return@map MoreThanLoss(0.0)
                                }
                            }
                        }
                        // For example, a buy SL with open 1.1000, risk 0.0050 and bound 1.0990
                        // gives OK at 1.0995 and near at 1.0980, while 1.0940 falls through to the
                        // equity check.
                        TpSlType.SL -> {
                            if (bundle.type.isBuyType) {
                                if (model.price > model.boundPrice) {
                                    return@map RiskOkResult
                                }
                                if (model.price > openPrice - risk) {
                                    return@map RiskNearResult
                                }
                            } else {
                                if (model.price < model.boundPrice) {
                                    return@map RiskOkResult
                                }
                                if (model.price < openPrice + risk) {
                                    return@map RiskNearResult
                                }
                            }
                        }
                    }

                    // blockingFirst blocks this map call until the account's first equity value
                    // arrives.
                    val equity = market.accountEquity().blockingFirst()
                    // For example, equity 10000 × 0.02 = 200. A profit of -300 exceeds that and
                    // yields MoreThanLoss(3.0), since 300 / 10000 × 100 = 3.0.
                    val maxAllowedLoss = equity * config.getRiskCalculationPercent()

                    if (abs(model.profit) > maxAllowedLoss) {
                        return@map MoreThanLoss(
                                (abs(model.profit) / equity * 100).roundToScale(1)
                        )
                    }

                    return@map RiskOkResult
                }
                .distinctUntilChanged()
                .subscribe({ risk ->
                    if (risk is MoreThanLoss) {
                        // TP warnings ignore risk.loss. SL warnings put it in the text with two
                        // decimals, formatted in the default locale.
                        if (bundle.keyboardType == TpSlType.TP) {
                            if (bundle.type.isBuyType) {
                                showRiskWarning(context.getString(R.string.risk_system_label_warning_lower_optimistic), LowerOptimisticWarning)
                            } else {
                                showRiskWarning(context.getString(R.string.risk_system_label_warning_higher_optimistic), HigherOptimisticWarning)
                            }
                        } else {
                            if (bundle.type.isBuyType) {
                                showRiskWarning(context.getString(R.string.risk_system_label_warning_far_higher, String.format("%.2f", risk.loss)), FarHigherSlWarning)
                            } else {
                                showRiskWarning(context.getString(R.string.risk_system_label_warning_far_lower, String.format("%.2f", risk.loss)), FarLowerSlWarning)
                            }
                        }
                    } else if (risk == RiskNearResult) {
                        // Near results only ever come from SL, and only SL shows a warning for
                        // them.
                        if (bundle.keyboardType == TpSlType.SL) {
                            if (bundle.type.isBuyType) {
                                showRiskWarning(context.getString(R.string.risk_system_label_warning_lower), LowerSlWarning)
                            } else {
                                showRiskWarning(context.getString(R.string.risk_system_label_warning_higher), HigherSlWarning)
                            }
                        }
                    } else if (risk == RiskOkResult) {
                        // An OK result hides any risk warning on screen.
                        hideRisk()
                    }
                }, ErrorPrintConsumer)
                .attachToLifecycle()
    }

    /**
     * Picking the current mode again does nothing. Otherwise the listener is called first, and the
     * mode is stored before the update so later label updates use it.
     */
    private fun applyMode(mode: KeyboardMode, bundle: TakeProfitBundle) {
        if (this@TakeProfitKeyboard.mode == mode) return

        modeListener?.invoke(mode)

        this@TakeProfitKeyboard.mode = mode
        when (mode) {
            KeyboardMode.PRICE -> updatePriceBounds(bundle)
            KeyboardMode.POINT -> updatePointBounds(bundle)
            KeyboardMode.PROFIT -> updateProfitBounds(bundle)
            KeyboardMode.PERCENT -> updatePercentBounds(bundle)
        }
    }

    /**
     * When reached, the price and profit views are shown and the bound views hidden. Otherwise
     * they are hidden, the bound views are activated, and the current mode re-activates its own
     * subset.
     */
    private fun updateLabelVisibility(isBoundReached: Boolean) {
        when {
            isBoundReached -> {
                show(boundsLayout.findViewById<TextView>(R.id.profitPointLabel))
                show(boundsLayout.findViewById<TextView>(R.id.profitPointView))
                show(boundsLayout.findViewById<TextView>(R.id.profitMoneyLabel))
                show(boundsLayout.findViewById<TextView>(R.id.profitMoneyView))

                activate(boundsLayout.findViewById<TextView>(R.id.profitPercentLabel))
                activate(boundsLayout.findViewById<TextView>(R.id.profitPercentView))
                activate(boundsLayout.findViewById<TextView>(R.id.priceViewLabel))
                activate(boundsLayout.findViewById<TextView>(R.id.priceView))

                hide(boundsLayout.findViewById<TextView>(R.id.boundViewLabel))
                hide(boundsLayout.findViewById<TextView>(R.id.boundView))
            }
            else -> {
                hide(boundsLayout.findViewById<TextView>(R.id.profitPointLabel))
                hide(boundsLayout.findViewById<TextView>(R.id.profitPointView))
                hide(boundsLayout.findViewById<TextView>(R.id.profitMoneyLabel))
                hide(boundsLayout.findViewById<TextView>(R.id.profitMoneyView))
                hide(boundsLayout.findViewById<TextView>(R.id.profitPercentLabel))
                hide(boundsLayout.findViewById<TextView>(R.id.profitPercentView))
                hide(boundsLayout.findViewById<TextView>(R.id.priceViewLabel))
                hide(boundsLayout.findViewById<TextView>(R.id.priceView))

                activate(boundsLayout.findViewById<TextView>(R.id.boundViewLabel))
                activate(boundsLayout.findViewById<TextView>(R.id.boundView))

                // A null mode falls to the empty branch and activates nothing more.
                when (mode) {
                    KeyboardMode.PRICE -> {
                        activate(boundsLayout.findViewById<TextView>(R.id.priceViewLabel))
                        activate(boundsLayout.findViewById<TextView>(R.id.profitPointLabel))
                        activate(boundsLayout.findViewById<TextView>(R.id.profitPercentLabel))
                        activate(boundsLayout.findViewById<TextView>(R.id.priceView))
                    }
                    KeyboardMode.POINT -> {
                        activate(boundsLayout.findViewById<TextView>(R.id.profitPointLabel))
                        activate(boundsLayout.findViewById<TextView>(R.id.profitPercentLabel))
                        activate(boundsLayout.findViewById<TextView>(R.id.profitPointView))
                    }
                    KeyboardMode.PROFIT -> {
                        activate(boundsLayout.findViewById<TextView>(R.id.profitPercentLabel))
                        activate(boundsLayout.findViewById<TextView>(R.id.profitMoneyLabel))
                        activate(boundsLayout.findViewById<TextView>(R.id.profitMoneyView))
                    }
                    KeyboardMode.PERCENT -> {
                        activate(boundsLayout.findViewById<TextView>(R.id.profitPointLabel))
                        activate(boundsLayout.findViewById<TextView>(R.id.profitPercentLabel))
                        activate(boundsLayout.findViewById<TextView>(R.id.profitPercentView))
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Zips the first open price with the first risk value through OpenPriceRiskMapper. It emits
     * once when both arrive, and errors if either source ends empty.
     */
    private fun getDefaultPrice(bundle: TakeProfitBundle): Single<Double> {
        val riskK = if (bundle.keyboardType == TpSlType.SL) config.getRiskCalculationSlK() else config.getRiskCalculationTpK()
        return riskCalculation.priceRiskCalculation(bundle.instrument, riskK)
            .firstOrError()
            .let { obs ->
                openPriceObservable
                        .firstOrError()
                        .zipWith(obs, OpenPriceRiskMapper(bundle))
            }
    }

    /**
     * The popup is always 256 wide.
     */
    override val popupWidth: Int get() = defaultPopupWidth

    /**
     * Both containers are cleared, which disposes their streams, before the base class handles
     * dismissal.
     */
    override fun onDismissed() {
        subscriptions.clear()
        boundDisposables.clear()
        super.onDismissed()
    }

    /**
     * A snapshot built by KeyboardModelFactory holding the entered price, its profit, the rounded
     * margin, the bound price and profit, and the profit and loss extremes.
     */
    data class Model(
            val price: Double,
            val profit: Double,
            val convert: Double,
            val pointProfit: Double,
            val margin: Double,
            val boundPrice: Double,
            val maxProfit: Double,
            val maxLoss: Double,
            val boundProfit: Double
    )
}

/**
 * Lets += add a disposable to any CompositeDisposable in this file.
 */
private operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
