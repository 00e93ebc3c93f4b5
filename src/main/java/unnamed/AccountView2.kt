/*
 * Declares the calls made on the account screen view. State2 is either Idle or a Failure that
 * carries its error.
 */
package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument
import java.util.Date

interface AccountView2 : ErrorView {

    fun setLoading(isLoading: Boolean)

    fun showContent()

    fun showHistory()

    fun showTrades()

    fun showPeriod(period: String, from: Date, to: Date)

    fun showInstrument(instrument: Instrument)

    fun showState(state: State2)

    fun showRefresh()

    fun showDialog()

    fun hideKeyboard()

    fun showAccounts()

    sealed class State2 {

        object Idle : State2()

        class Failure(val error: Throwable) : State2()
    }
}
