/*
 * Presents the chart indicators for one symbol. Attaching a view subscribes to the provider's
 * indicator list for the symbol with its index cleared and pushes each list to the view. A toggle
 * saves the indicator and ignores repeat toggles of the same id until that save finishes. Tracking
 * sends one analytics event listing which of four indicator types are enabled, then closes the
 * view.
 */
package unnamed

import com.miralio.android.pa.analytics.IndicatorsDisplyed
import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.data.layer.LayerProvider
import io.reactivex.functions.Consumer
import java.util.HashSet
import javax.inject.Inject

class IndicatorsPresenter @Inject constructor(
	private val symbol: String,
	private val layerProvider: LayerProvider
) : BasePresenter<IndicatorsView>() {

	private var subscribedIndicators = HashSet<String>()

	fun trackIndicatorsDisplayed() {
		// An indicator type absent from the list is reported as disabled.
		layerProvider.getIndicators(symbol.clearIndex()).applySchedulers().subscribe(
			{ it ->
				AnalyticsTracker2.trackEvent(
					IndicatorsDisplyed(
						symbol, it.find { it is Indicator.TradingCentral }?.enabled ?: false,
						it.find { it is Indicator.MovingAverage }?.enabled ?: false,
						it.find { it is Indicator.BollingerBands }?.enabled ?: false,
						it.find { it is Indicator.ParabolicSAR }?.enabled ?: false,
					)
				)
				// The view closes only after a successful read; on error the view stays open.
				view.finish()
			}).attachToLifecycle(this)
	}

	fun setIndicatorEnabled(indicator: Indicator, enabled: Boolean) {
		// An id stays in subscribedIndicators from subscribe until the save ends. Toggles of
		// the same indicator arriving meanwhile are dropped.
		if (subscribedIndicators.contains(indicator.id)) return
		// The passed object is changed before saving, so it keeps the new value even if the save
		// fails.
		indicator.enabled = enabled
		// Save errors are swallowed and the toggle is not reverted.
		layerProvider.saveIndicator(indicator).applySchedulers()
			.doOnSubscribe { subscribedIndicators.add(indicator.id) }
			.doFinally { subscribedIndicators.remove(indicator.id) }
			.subscribe({ }, { }).attachToLifecycle(this)
	}

	override fun attachView(view: IndicatorsView) {
		super.attachView(view)
		layerProvider.listener(symbol.clearIndex())
			.toObservable()
			.applySchedulers()
			.subscribe(
				IndicatorListConsumer(view)
			).attachToLifecycle(this)
	}

	private class IndicatorListConsumer(private val view: IndicatorsView) : Consumer<List<Indicator>> {

		override fun accept(list: List<Indicator>) {
			view.setIndicators(list)
		}
	}
}
