package unnamed

import com.miralio.android.pa.terminal.data.instrument.Instrument

/** The calculator's account and the instruments it can trade. */
data class AccountInstruments(val account: AccountModel, val instruments: List<Instrument>)
