/*
 * Presenter for one indicator, identified by the injected id. Each attachView loads that indicator
 * from LayerProvider and hands it to the view, while saveIndicator writes an edited indicator back
 * through the same provider.
 */
package unnamed

import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.data.layer.LayerProvider
import javax.inject.Inject

class IndicatorPresenter @Inject constructor(
    private val id: String,
    private val layerProvider: LayerProvider
) : BasePresenter<IndicatorView>() {
    /**
     * The save subscription is not attached to the lifecycle, so it keeps running after the view
     * detaches.
     */
    fun saveIndicator(indicator: Indicator) {
        layerProvider.saveIndicator(indicator)
            .applySchedulers()
            .subscribe()
    }

    override fun attachView(view: IndicatorView) {
        super.attachView(view)

        // Only MovingAverage indicators reach the view; any other type is logged as a warning and
        // not shown.
        layerProvider.getIndicator(id)
            .applySchedulers()
            .subscribe { indicator ->
                when (indicator) {
                    is Indicator.MovingAverage -> view.showMovingAverage(indicator)
                    else -> lifecycle.warn("Attempt to show wrong indicator type")
                }
            }
            .attachToLifecycle(this)
    }
}
