package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * A countdown from this many seconds (CountdownTimer.start in property form).
 */
val Int.secondsToCountdownTimer: Flow<Int>
    get() = CountdownTimer.start(this)
