package unnamed

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Tells the price alert store that an alert fired (a push arrived for it), so it reloads the
 * alerts. Carries the instrument of the alert.
 */
@Singleton
class NewAlertContext @Inject constructor() {

    /**
     * Where the push side emits the instrument of each alert that fired. No replay; up to 10
     * events wait for a slow collector.
     */
    val alertEvents = MutableSharedFlow<String>(extraBufferCapacity = 10)

    val channel: Flow<String> = alertEvents.asSharedFlow()
}
