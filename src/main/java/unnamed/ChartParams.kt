/*
 * Value holder for a Period and a symbol whose equality, hash code and text all depend on both
 * fields, so two instances built from equal values compare and hash alike.
 */
package unnamed

import com.miralio.android.pa.terminal.data.candles.Period

class ChartParams(val period: Period, val symbol: String) {

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if (other !is ChartParams) return false
        return period == other.period && symbol == other.symbol
    }

    override fun hashCode(): Int {
        var result = period.hashCode()
        // Standard 31-multiplier mix; for example, a period hash of 2 and a symbol hash of 5 give
        // 31 * 2 + 5 = 67.
        result = 31 * result + symbol.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChartParams(period=$period, symbol=$symbol)"
    }
}
