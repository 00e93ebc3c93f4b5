/*
 * Keeps a list of price alerts in step with a remote API and exposes it as a flow. Reads fold a
 * stream of actions (an initial load, a reload per refresh signal, and local edits) into a list.
 * Each mutation calls the API first and, only if that call returns, emits an action that patches
 * the list without refetching.
 */
package unnamed

import com.miralio.android.pa.domain.model.PriceAlert
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

class PriceAlertStore @Inject constructor(
    private val api: PriceAlertApi,
    private var refresh: Flow<Unit>
) : AlertRepository {

    /**
     * No replay, buffer of 10. With no active collector, tryEmit drops the action, so the list
     * changes only while someone collects.
     */
    private val actions = MutableSharedFlow<AlertAction>(0, 10)

    // Folds every action into the current list: an initial load, a reload on each refresh signal, and local changes.
    private val alerts: Flow<List<PriceAlert>> = DataFlows.unwrap(flow {
        // The flow block runs anew per collection, so each collection starts from an empty list
        // and does its own initial load.
        var state: List<PriceAlert> = emptyList()
        val realtimeFlow = refresh.map { AlertAction.LoadAlerts(api) }
        val initialFlow = flowOf(AlertAction.LoadAlerts(api))

        // Action sources are merged concurrently, but the collect body handles one action at a
        // time, so a slow load delays later edits.
        merge(initialFlow, realtimeFlow, actions).collect { action ->
            state = action.apply(state)
            emit(DataState.Data(state))
        }
    })

    override fun observeAlerts(instrument: String?): Flow<List<PriceAlert>> {
        // A null instrument keeps every alert. Otherwise only exact matches pass.
        return alerts.map { list ->
            list.filter { instrument == null || it.instrument == instrument }
        }
    }

    override suspend fun cancelAlert(id: String) {
        api.deletePriceAlert(id)
        // If the API call throws, this line is skipped and the list keeps the alert.
        actions.tryEmit(AlertAction.RemoveAlert(id))
    }

    override suspend fun deleteAlert(id: String) {
        api.deletePriceAlert(id)
        actions.tryEmit(AlertAction.RemoveAlert(id))
    }

    override suspend fun createAlert(
        instrument: String,
        type: PriceAlert.Type,
        price: Double,
        validPeriod: Int,
        isRepeated: Boolean
    ) {
        val response = api.addPriceAlert(
            PriceAlertApi.AddPriceAlertRequest(
                instrument = instrument,
                type = type.name.lowercase(),
                price = price,
                isRepeated = isRepeated,
                validPeriod = validPeriod
            )
        )
        // The response may hold several alerts, and all of them are appended.
        actions.tryEmit(
            AlertAction.AppendAlerts(response.map { alert ->
                with(DtoMapper) { alert.toPriceAlert() }
            })
        )
    }

    sealed class AlertAction {

        class AppendAlerts(private val list: List<PriceAlert>) : AlertAction() {
            override suspend fun apply(state: List<PriceAlert>): List<PriceAlert> {
                // There is no duplicate check, so the same id can appear twice until the next
                // reload.
                return state + list
            }
        }

        class RemoveAlert(private val id: String) : AlertAction() {
            override suspend fun apply(state: List<PriceAlert>): List<PriceAlert> {
                // An entry is dropped if either its id or its instrument equals the given string.
                return state.filterNot { it.id == id || it.instrument == id }
            }
        }

        class LoadAlerts(private val api: PriceAlertApi) : AlertAction() {
            override suspend fun apply(state: List<PriceAlert>): List<PriceAlert> {
                val list = api.getPriceAlerts().map { alert ->
                    with(DtoMapper) { alert.toPriceAlert() }
                }
                // The prior state is discarded and the fetched list replaces it entirely.
                return list
            }
        }

        abstract suspend fun apply(state: List<PriceAlert>): List<PriceAlert>
    }
}
