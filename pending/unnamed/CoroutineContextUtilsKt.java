package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineContextUtilsKt {
    public static final void ensureActive(CoroutineContext $this$ensureActive) {
        oe3 job = $this$ensureActive.get(oe3.u);
        // A context with no job never throws. Only an inactive job throws.
        if (job != null && !job.isActive()) {
            throw job.z();
        }
    }
}
