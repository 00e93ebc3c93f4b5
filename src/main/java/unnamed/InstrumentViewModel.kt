/*
 * Requests one instrument for the injected symbol as soon as the view model is constructed and
 * publishes it through instrumentLiveData. Errors are only logged, so the LiveData then stays
 * empty. The subscription is tied to this view model's lifecycle.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import javax.inject.Inject

class InstrumentViewModel @Inject constructor(
    symbol: String,
    instrumentProvider: InstrumentProvider
) : BaseViewModel() {

    val instrumentLiveData = MutableLiveData<Instrument>()

    init {
        instrumentProvider.getInstrument(symbol)
            .applySchedulers()
            .subscribe(
                {
                    instrumentLiveData.value = it
                },
                { logger.error(it) }
            )
            .attachToLifecycle(this)
    }
}
