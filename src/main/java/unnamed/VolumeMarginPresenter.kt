/*
 * Runs the keypad popup for editing an order volume within the instrument's min, max and step.
 * Each value on valueSubject is shown in an inflated info panel, passed to the market's margin
 * request and forwarded through notifyValue. Every subscription is bound to the popup's lifecycle
 * through attachToLifecycle. Only under variant B of the lots-hint experiment is the volume also
 * checked against a risk lot to show or hide a warning.
 */
package unnamed

import android.view.LayoutInflater
import com.miralio.android.pa.analytics.HintShown
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.market.Market
import com.miralio.android.pa.terminal.data.uses.LotRiskCalculation
import com.miralio.trader.watch.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_keyboard_margin.view.*
import javax.inject.Inject

class VolumeMarginPresenter @Inject constructor(
        private val market: Market,
        private val experimentManager: ExperimentManager,
        private val lotRiskCalculation: LotRiskCalculation
) : BaseKeypadPopup<VolumeMarginPresenter.VolumeBundle>() {

    data class VolumeBundle(
            val instrument: Instrument,
            val value: Double
    )

    override val popupWidth: Int = 257

    override fun bindData(bundle: VolumeBundle) {
        val min = bundle.instrument.volumeMin
        val max = bundle.instrument.volumeMax
        val step = bundle.instrument.volumeStep
        val formatter = VolumeFormatter(step)

        // The input filter, value list, watcher and displayed text all take their precision from
        // the same step, so they agree on decimals.
        setInputFilters(DecimalInputFilter(step.countDecimals()))
        setupValueList(min, max, step, formatter)
        installLimitWatcher(0.0, max, step.countDecimals())
        setValueText(bundle.value, formatter)

        val infoView = LayoutInflater.from(context).inflate(R.layout.layout_keyboard_margin, null)

        valueSubject
                .subscribe(VolumeInfoConsumer(infoView, bundle))
                .attachToLifecycle()

        // The margin stream receives valueSubject itself, and its results are written on the main
        // thread because they update a view.
        market.volumeMargin(bundle.instrument.symbol, valueSubject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    infoView.marginView.text = it.toMoneyFormatWithCurrency(market.accountCurrency())
                }, {
                    // An error ends this Rx stream, so the popup is dismissed instead of keeping a
                    // margin that would no longer update.
                    Logger2.create(this).error(it)
                    dismissPopup()
                })
                .attachToLifecycle()

        if (experimentManager.resolveGroup(ExperimentManager.HintsLotsExperiment) == ExperimentManager.Variant.B) {
            updateHighRiskHint(bundle.instrument)
        }

        valueSubject
                .subscribe { notifyValue(it) }
                .attachToLifecycle()

        addInfoView(infoView)
    }

    fun updateHighRiskHint(instrument: Instrument) {
        // combineLatest emits only once both the risk lot and a volume exist, and
        // distinctUntilChanged then passes only changes. For example, with a risk of 2.0, volumes
        // 1.5, 2.0 and 3.0 give hide, show, then nothing.
        Observable.combineLatest(lotRiskCalculation.riskLotCalculation(instrument), valueSubject,
                BiFunction<Double, Double, Pair<Double, Double>> { risk, volume -> Pair(risk, volume) })
                .map { it.second >= it.first }
                .distinctUntilChanged()
                .applySchedulers()
                .subscribe({ needNotifyHighRisk ->
                    if (needNotifyHighRisk) {
                        // The 0.0 fallback covers a subject that holds no value yet.
                        AnalyticsTracker2.trackEvent(HintShown("lots", valueSubject.value ?: 0.0))
                        showRiskWarning(context.getString(R.string.risk_system_label_lot_high_risk))
                    } else hideRisk()
                }, Consumer { it.printStackTrace() })
                .attachToLifecycle()
    }
}
