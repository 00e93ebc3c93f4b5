/*
 * Serves instruments from the InstrumentContext.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import com.miralio.android.pa.terminal.data.instrument.InstrumentProvider
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject

class InstrumentRepository @Inject constructor(
    private val instrumentContext: InstrumentContext
) : InstrumentProvider {
    /**
     * Maybe.fromCallable reads the context only when subscribed, and completes empty if the
     * callable returns null.
     */
    override fun getInstrument(symbol: String): Maybe<Instrument> = Maybe.fromCallable { instrumentContext.getValue() }

    /**
     * Takes the first present value from listener() and wraps it in a one-item list; firstOrError
     * fails if the stream completes before any value is present.
     */
    override fun getInstruments(): Single<List<Instrument>> = instrumentContext.listener()
        .filter { it.isPresent() }
        .map { listOf(it.get()) }
        .firstOrError()
}
