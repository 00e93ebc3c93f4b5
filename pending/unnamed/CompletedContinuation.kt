/*
 * Records a continuation's result together with the callbacks to run if it is cancelled
 * afterwards; once cancelCause is set, invokeHandlers passes each present callback to the host
 * continuation.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlinx.coroutines.CancelHandler

data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    /** True once a cause of cancellation has been recorded in [cancelCause]. */
    val cancelled: Boolean get() = cancelCause != null

    fun invokeHandlers(cont: CancellableContinuationHost<*>, cause: Throwable) {
        // The handler runs before onCancellation, and absent callbacks are skipped.
        cancelHandler?.let { cont.callCancelHandler(it, cause) }
        onCancellation?.let { cont.callOnCancellation(it, cause) }
    }
}
