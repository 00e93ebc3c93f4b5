package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

/**
 * Helpers for flows of DataState.
 */
object DataFlows {

    /**
     * The values of the Data steps, in order; other steps emit nothing.
     */
    fun <T> unwrap(flow: Flow<DataState<T>>): Flow<T> = flow.transform { state ->
        if (state is DataState.Data) emit(state.value)
    }
}
