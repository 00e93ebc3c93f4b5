package unnamed

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Whether expert advice is shown with the news. The advice and news view models share it: a
 * change makes the advice list load again.
 */
@Singleton
class AdviceContext @Inject constructor() {

    private val changeFlow = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    var isEnabled: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                changeFlow.tryEmit(value)
            }
        }

    /** Emits the new value on each change; nothing on subscription. */
    fun changes(): Flow<Boolean> = changeFlow
}
