package unnamed

import com.miralio.android.pa.analytics.Event
import javax.inject.Inject

/**
 * Passes each analytics event through every registered converter, in turn, on its way to the
 * trackers.
 */
class EventProxyRegistry @Inject constructor(
    private val converters: Set<@JvmSuppressWildcards EventConverter>
) {
    fun dispatch(event: Event): Event = converters.fold(event) { converted, converter -> converter.convert(converted) }
}
