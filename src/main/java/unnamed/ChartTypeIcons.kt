/*
 * Maps each chart type to its drawable icon resource.
 */
package unnamed

import com.miralio.trader.watch.R

fun ChartType.toIconRes(): Int {
  return when (this) {
    ChartType.LINE -> R.drawable.ic_line
    ChartType.BAR -> R.drawable.ic_bar
    ChartType.CANDLE -> R.drawable.ic_candle
  }
}
