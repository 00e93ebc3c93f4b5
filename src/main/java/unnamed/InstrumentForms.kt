package unnamed

import android.widget.TextView
import androidx.annotation.ColorInt
import com.miralio.android.pa.terminal.data.instrument.Instrument

/**
 * Colours [text] inside the view's text (TextView.setHighlight with the view passed first).
 */
fun highlight(view: TextView, text: String, @ColorInt color: Int) = view.setHighlight(text, color)

/**
 * The symbol without its lower-case index letters (Instrument.getNormalSymbol with the instrument passed first).
 */
fun getNormalSymbol(instrument: Instrument): String = instrument.getNormalSymbol()

/**
 * The trading session at [moment] (Instrument.checkOpenTime with the instrument passed first).
 */
fun getTradingSessionAt(instrument: Instrument, moment: Long): TradingSession = instrument.checkOpenTime(moment)
