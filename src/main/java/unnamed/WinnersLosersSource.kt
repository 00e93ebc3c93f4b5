package unnamed

import com.miralio.android.pa.domain.model.InstrumentGroup
import com.miralio.android.pa.domain.model.Period
import com.miralio.android.pa.domain.model.WinnerLoser
import java.io.Serializable

/**
 * A source of winners/losers.
 */
interface WinnersLosersSource {

    /**
     * Get the top movers.
     *
     * @param filter Filter winners.
     * @return A list of the top movers.
     */
    suspend fun getWinners(filter: Filter): List<WinnerLoser>

    /**
     * Get the top losers.
     *
     * @param filter Filter losers
     * @return A list of the top losers.
     */
    suspend fun getLosers(filter: Filter): List<WinnerLoser>

    /**
     * By default this asks for the top three instruments over a day. Group and period must be
     * serializable too.
     */
    data class Filter(
        val group: InstrumentGroup,
        val period: Period = Period.DAY,
        val limit: Int = 3
    ): Serializable
}
