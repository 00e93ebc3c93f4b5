/*
 * A LayerProvider that never has indicators: lists and the listener emit an empty list, and saving
 * completes at once without storing anything.
 */
package unnamed

import com.miralio.android.pa.terminal.data.layer.Indicator
import com.miralio.android.pa.terminal.data.layer.LayerProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject

class EmptyLayerProvider @Inject constructor() : LayerProvider {
    override fun getIndicators(symbol: String) = Single.just(emptyList<Indicator>())
    /**
     * The emitter is never called, so this Single emits neither a value nor an error.
     */
    override fun getIndicator(id: String) = Single.create<Indicator> { }
    override fun listener(symbol: String) = Flowable.just(emptyList<Indicator>())
    override fun saveIndicator(indicator: Indicator) = Completable.complete()
}
