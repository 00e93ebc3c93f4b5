package unnamed

import com.miralio.android.pa.terminal.data.account.Account
import com.miralio.android.pa.terminal.data.candles.Candle
import com.miralio.android.pa.terminal.data.instrument.Instrument

/**
 * The terminal tutorial's script, read from the asset data_terminal_tutorial.json: the demo account
 * and instrument it trades, the chart period in minutes, the order volume, the spread added to the
 * bid, and the candles it plays for an up and a down trend.
 */
data class TutorialData(
    val account: Account,
    val instrument: Instrument,
    val period: Int,
    val volume: Double,
    val spread: Double,
    val uptrendCandles: List<Candle>,
    val downtrendCandles: List<Candle>
)
