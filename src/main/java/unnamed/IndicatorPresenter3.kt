/*
 * Loads the indicator identified by the injected id once a ParabolicSarView attaches and shows it
 * if it is a Parabolic SAR. It also saves indicator changes through the same LayerProvider.
 */
package unnamed

import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.data.layer.LayerProvider
import javax.inject.Inject

class IndicatorPresenter3 @Inject constructor(
        private val id: String,
        private val layerProvider: LayerProvider
) : BaseDisposableViewModel<ParabolicSarView>() {

    fun saveIndicator(indicator: Indicator) {
        layerProvider.saveIndicator(indicator).applySchedulers()
            .subscribe()
    }

    override fun attachView(view: ParabolicSarView) {
        super.attachView(view)

        // Other indicator types are only logged. The subscription is disposed with this view
        // model's lifecycle.
        layerProvider.getIndicator(id)
            .applySchedulers().subscribe { it ->
                when (it) {
                    is Indicator.ParabolicSAR -> view.showIndicator(it)
                    else -> {
                        lifecycle.log("Attempt to show wrong indicator type")
                    }
                }
            }.attachToLifecycle(this)
    }
}
