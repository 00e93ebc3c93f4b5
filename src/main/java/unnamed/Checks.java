/*
 * Rethrows an AbortFlowException unless its owner is the given collector.
 */
package unnamed;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class Checks {
    public static final void checkExpectedTarget(AbortFlowException signal, FlowCollector<?> target) {
        if (signal.owner != target) {
            throw signal;
        }
    }

}
