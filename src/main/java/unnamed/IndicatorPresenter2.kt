/*
 * Presenter that, on attach, subscribes to the layer provider's indicator for its id and passes
 * Bollinger Bands values to the view. The subscription is tied to the presenter lifecycle.
 */
package unnamed

import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.data.layer.LayerProvider
import javax.inject.Inject
import io.reactivex.functions.Consumer

class IndicatorPresenter2 @Inject constructor(private val id: String,
                                              private val layerProvider: LayerProvider) : BasePresenter<BollingerBandsListener>() {

    override fun attachView(view: BollingerBandsListener) {
        super.attachView(view)

        val disposable = layerProvider.getIndicator(id)
                .applySchedulers()
                .subscribe(Consumer {
                    if (it is Indicator.BollingerBands) {
                        view.onBollingerBandsUpdated(it)
                    } else {
                        // Any other indicator type is reported as an error and never reaches the
                        // view.
                        lifecycle.error("Attempt to show wrong indicator type")
                    }
                })

        disposable.attachToLifecycle(this)
    }


    fun saveIndicator(indicator: Indicator) {
        // The Disposable from this subscribe is not attached to the lifecycle.
        layerProvider.saveIndicator(indicator).applySchedulers().subscribe()
    }
}
