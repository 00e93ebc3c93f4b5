/*
 * Serves user settings from three sources: remote config for KYC events and payment-method
 * whitelists, local storage for invoices, flags and the watchlist, and an API for deleting
 * invoices. The watchlist is one shared flow: a stored-list load and queued actions are merged,
 * applied in order to a running list, persisted where needed, and replayed to subscribers. Writers
 * wait until that flow is running and listening before they emit.
 */
package unnamed

import com.miralio.android.pa.domain.model.DepositInvoice
import com.miralio.android.pa.domain.model.KYCEvent
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn

class UserSettingsRepository @Inject constructor(
    private val storage: SettingsStore,
    private val remoteConfig: KeyValueStore,
    private val api: SettingsApi
) : ConfigRepository {

    /**
     * Holds up to 10 queued actions beyond subscribers; emit suspends while this buffer is full,
     * and actions are only emitted once the watchlist flow is collecting them.
     */
    private val watchlistChannel = MutableSharedFlow<WatchlistAction>(extraBufferCapacity = 10)

    /**
     * Falls back to an empty list when the key is absent and also when reading or mapping throws
     * any Exception.
     */
    override fun getKycEvents(): List<KYCEvent> {
        return try {
            remoteConfig.getObject("kyc_flow", KycEventsDto::class.java)?.let {
                with(DtoMapper) { it.toKycEvents() }
            } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun getWhitelistWithdrawalMethods(): List<String> {
        // The TypeToken passes the generic list type to the parser; unlike getKycEvents,
        // exceptions here are not caught.
        return remoteConfig.getObjectOfType<List<String>>(
            "whitelist_withdrawal_methods",
            object : TypeToken<ArrayList<String>>() {}.type
        ) ?: emptyList()
    }

    override fun getWhitelistDepositMethods(): List<String> {
        return remoteConfig.getObjectOfType<List<String>>(
            "whitelist_deposit_methods",
            object : TypeToken<ArrayList<String>>() {}.type
        ) ?: emptyList()
    }

    override suspend fun getInvoices(): List<DepositInvoice> {
        // Invoices are stored as an id-to-number map, so {"a": 5} becomes DepositInvoice("a",
        // 5.0).
        val rawList = storage.getMap<String, Number>("invoices")
        return rawList?.map { (id, sum) -> DepositInvoice(id, sum.toDouble()) } ?: emptyList()
    }

    /**
     * If the server call throws, the method exits and the stored invoices stay unchanged.
     */
    override suspend fun removeInvoice(id: String) {
        // 1. Delete on the server
        api.deleteInvoice(DeleteInvoiceRequest(id))

        // 2. Delete locally
        val currentInvoices = getInvoices().toMutableList()
        currentInvoices.removeAll { it.id == id }
        // Rewrites the whole map; if ids repeat, associate keeps the last value.
        storage.put("invoices", currentInvoices.associate { it.id to it.value })
    }

    override suspend fun fetchMarketsAppClients(): Boolean {
        // A missing flag reads as false; enableMarketsAppClients sets it.
        return storage.getValue("markets_app_clients", Boolean::class.java) ?: false
    }

    abstract class WatchlistAction {
        abstract suspend fun apply(current: List<String>): List<String>

        /**
         * Ignores the current list and reloads from storage with duplicates dropped, so [a, b, a]
         * becomes [a, b].
         */
        class LoadDistinct(val storage: SettingsStore) : WatchlistAction() {
            override suspend fun apply(current: List<String>): List<String> {
                return storage.getList<String>("watchlist_instruments")?.distinct() ?: emptyList()
            }
        }

        /**
         * Persists itself, so the collecting loop does not write it again.
         */
        class ReplaceAll(val storage: SettingsStore, val items: List<String>) : WatchlistAction() {
            override suspend fun apply(current: List<String>): List<String> {
                storage.put("watchlist_instruments", items)
                return items
            }
        }

        /**
         * Does not dedupe; adding an existing item stores it twice.
         */
        class AddItem(val item: String) : WatchlistAction() {
            override suspend fun apply(current: List<String>): List<String> {
                return current + item
            }
        }

        /**
         * Drops every occurrence of the item.
         */
        class RemoveItem(val item: String) : WatchlistAction() {
            override suspend fun apply(current: List<String>): List<String> {
                return current.filter { it != item }
            }
        }
    }

    // Starts from the stored watchlist and applies each queued action to the current list
    private val watchlistFlow: kotlinx.coroutines.flow.Flow<List<String>> =
        flow {
            // Running state of the single upstream collection that shareIn runs for all
            // subscribers.
            var currentList = emptyList<String>()

            // The initial load passes through the same apply path as queued actions.
            val initialLoad = flowOf(WatchlistAction.LoadDistinct(storage))
            merge(initialLoad, watchlistChannel).collect { action ->
                currentList = action.apply(currentList)
                // LoadDistinct only reads and ReplaceAll already writes, so only these two need
                // saving here.
                if (action is WatchlistAction.AddItem || action is WatchlistAction.RemoveItem) {
                    storage.put("watchlist_instruments", currentList)
                }
                emit(currentList)
            }
        }.shareIn(CoroutineScope(Dispatchers.IO), SharingStarted.Lazily, 1)

    override fun getWatchlistFlow(): kotlinx.coroutines.flow.Flow<List<String>> {
        return watchlistFlow
    }

    /**
     * Starts the shared flow if needed and returns the replayed latest list, or waits for the
     * first one.
     */
    override suspend fun getWatchlist(): List<String> {
        return watchlistFlow.first()
    }

    private suspend fun queueWatchlistAction(action: WatchlistAction) {
        // Forces the lazily started upstream to run.
        watchlistFlow.first()
        // Without a subscriber, an emitted action would be dropped, because this shared flow has
        // no replay.
        watchlistChannel.subscriptionCount.first { it > 0 }
        watchlistChannel.emit(action)
    }

    override suspend fun setWatchlist(items: List<String>) {
        // Storage is written when the flow applies the action, not at call time.
        queueWatchlistAction(WatchlistAction.ReplaceAll(storage, items))
    }

    override suspend fun addWatchlistItem(item: String) {
        queueWatchlistAction(WatchlistAction.AddItem(item))
    }

    override suspend fun removeWatchlistItem(item: String) {
        queueWatchlistAction(WatchlistAction.RemoveItem(item))
    }

    override suspend fun setCrossPromotion(id: String) {
        storage.put("cross_promotion", id)
    }

    override suspend fun enableMarketsAppClients() {
        storage.put("markets_app_clients", true)
    }

    override suspend fun setExperience(value: Int) {
        storage.put("experience", value)
    }

    companion object
}
