package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A countdown in whole seconds.
 */
object CountdownTimer {

    /**
     * Emits [seconds], then one less every second, ending with 0. A negative start emits 0 only.
     */
    fun start(seconds: Int): Flow<Int> = flow {
        var left = seconds.coerceAtLeast(0)
        emit(left)
        while (left > 0) {
            delay(1000)
            left--
            emit(left)
        }
    }
}
