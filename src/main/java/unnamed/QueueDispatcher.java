/*
 * Coroutine dispatcher that sends every block to one TrampolineDispatcher it owns.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.JvmField;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Hands every dispatched block over to its queue.
 */
public final class QueueDispatcher extends CoroutineDispatcher {
    /**
     * JvmField exposes the queue as a plain public field.
     */
    @JvmField
    public final TrampolineDispatcher queue = new TrampolineDispatcher();

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        // The context is never consulted, so blocks from any coroutine share the same queue.
        queue.dispatchNow(block);
    }

}
