package unnamed

import com.miralio.android.pa.domain.model.DepositInvoice
import com.miralio.android.pa.domain.model.KYCEvent
import kotlinx.coroutines.flow.Flow

/**
 * The user's settings kept on the device or read from remote config: the KYC flow, the payment
 * method whitelists, pending deposit invoices, the watchlist and a few flags. Bound to
 * [UserSettingsRepository] in AppModule.
 */
interface ConfigRepository {

    fun getKycEvents(): List<KYCEvent>

    fun getWhitelistWithdrawalMethods(): List<String>

    fun getWhitelistDepositMethods(): List<String>

    suspend fun getInvoices(): List<DepositInvoice>

    suspend fun removeInvoice(id: String)

    suspend fun fetchMarketsAppClients(): Boolean

    fun getWatchlistFlow(): Flow<List<String>>

    suspend fun getWatchlist(): List<String>

    suspend fun setWatchlist(items: List<String>)

    suspend fun addWatchlistItem(item: String)

    suspend fun removeWatchlistItem(item: String)

    suspend fun setCrossPromotion(id: String)

    suspend fun enableMarketsAppClients()

    suspend fun setExperience(value: Int)
}
