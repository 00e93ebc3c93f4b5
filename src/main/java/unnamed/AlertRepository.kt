package unnamed

import com.miralio.android.pa.domain.model.PriceAlert
import kotlinx.coroutines.flow.Flow

/**
 * The user's price alerts (PriceAlertStore): a live list, optionally for one instrument, and the
 * server calls that change it.
 */
interface AlertRepository {

    fun observeAlerts(instrument: String?): Flow<List<PriceAlert>>

    suspend fun cancelAlert(id: String)

    suspend fun deleteAlert(id: String)

    suspend fun createAlert(
        instrument: String,
        type: PriceAlert.Type,
        price: Double,
        validPeriod: Int,
        isRepeated: Boolean
    )
}
