package unnamed;

import kotlinx.coroutines.flow.FlowCollector;

public final class Checks {
    /**
     * Rethrows the signal unless it came from this exact collector, compared by identity rather
     * than equals.
     */
    public static final void checkExpectedTarget(FailureSignal signal, FlowCollector<?> target) {
        if (signal.getFlow() != target) {
            throw signal;
        }
    }

}
