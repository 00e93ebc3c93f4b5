/*
 * Adapts the opportunity repository to WinnersLosersSource, passing the filter through unchanged
 * and returning each winner or loser copied with clearIndex applied to its symbol.
 */
package unnamed

import com.miralio.android.pa.domain.model.WinnerLoser
import com.miralio.android.pa.terminal.data.opportunity.WSOpportunityRepository

class OpportunityWinnersLosersSource(
        private val repository: WSOpportunityRepository
) : WinnersLosersSource {

    /**
     * The repository's order is kept, and an empty list stays empty.
     */
    override suspend fun getLosers(filter: WinnersLosersSource.Filter): List<WinnerLoser> {
        return repository.getLosers(filter).map {
            it.copy(symbol = it.symbol.clearIndex())
        }
    }

    override suspend fun getWinners(filter: WinnersLosersSource.Filter): List<WinnerLoser> {
        return repository.getWinners(filter).map {
            it.copy(symbol = it.symbol.clearIndex())
        }
    }

}
