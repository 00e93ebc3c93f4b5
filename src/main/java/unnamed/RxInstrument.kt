/*
 * Pairs an instrument with a nullable earlier state and an Observable of its states.
 */
package unnamed

import com.miralio.android.pa.terminal.data.indicator.State
import com.miralio.android.pa.terminal.data.instrument.Instrument
import io.reactivex.Observable

data class RxInstrument(
    val instrument: Instrument,
    val oldState: State?,
    val state: Observable<State>
)
