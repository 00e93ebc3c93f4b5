/*
 * Loads one instrument, chosen by the symbol given at construction, and shows it in the attached
 * view. Each call to attachView starts a new lookup through instrumentProvider with schedulers
 * applied. A private Consumer then passes the result to the view's showInstrument.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import javax.inject.Inject
import io.reactivex.functions.Consumer

class InstrumentPresenter @Inject constructor(
    private val symbol: String,
    private val instrumentProvider: InstrumentProvider
) : BasePresenter<InstrumentSpecView>() {

    override fun attachView(view: InstrumentSpecView) {
        super.attachView(view)

        // The subscription is registered on the presenter through attachToLifecycle; lookup errors go to
        // onInnerError instead of to the view.
        val subscription = instrumentProvider.getInstrument(symbol)
            .applySchedulers()
            .subscribe(InstrumentConsumer(view), this::onInnerError)
        subscription.attachToLifecycle(this)
    }

    /**
     * Keeps the view passed to attachView, so the result goes to the view that started the lookup.
     */
    private class InstrumentConsumer constructor(private val view: InstrumentSpecView) : Consumer<Instrument> {
        override fun accept(instrument: Instrument) {
            view.showInstrument(instrument)
        }
    }
}
