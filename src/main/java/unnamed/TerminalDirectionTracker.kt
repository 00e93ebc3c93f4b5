/*
 * Remembers which terminal the user came from and, on trackCameFrom, sends the matching analytics
 * event once before clearing it.
 */
package unnamed

import com.miralio.android.pa.analytics.CameFromMT4Event
import com.miralio.android.pa.analytics.CameFromMT5Event
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TerminalDirectionTracker @Inject constructor() : BaseTracker() {

	enum class Direction {
		MT4,
		MT5,
		MT5WEB
	}

	private var direction: Direction? = null

	override fun trackCameFrom() {
		if (null == direction) return

		// MT5WEB sends no event but is still cleared below, so later calls do nothing until
		// setDirection runs again.
		when (direction) {
			Direction.MT4 -> AnalyticsTracker2.trackEvent(CameFromMT4Event)
			Direction.MT5 -> AnalyticsTracker2.trackEvent(CameFromMT5Event)
			else -> {
			}
		}
		direction = null
	}

	override fun reset() {}

	fun setDirection(direction: Direction) {
		this.direction = direction
	}
}
