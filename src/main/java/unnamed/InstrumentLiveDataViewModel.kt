/*
 * Exposes the instrument for one symbol as LiveData, subscribing on construction and tying the
 * subscription to this view model's lifecycle.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import javax.inject.Inject

class InstrumentLiveDataViewModel
@Inject
constructor(
    val symbol: String,
    private val instrumentProvider: InstrumentProvider
) : BaseViewModel() {

    val instrumentLiveData = MutableLiveData<Instrument>()

    init {
        // Runs during construction, so instrumentLiveData starts filling without any call from the
        // screen.
        subscribeInstrument()
    }

    private fun subscribeInstrument() {
        instrumentProvider.getInstrument(symbol)
            .applySchedulers()
            .subscribe({ instrumentLiveData.setValue(it) }, { logger.error(it) })
            .attachToLifecycle(this)
    }

}
