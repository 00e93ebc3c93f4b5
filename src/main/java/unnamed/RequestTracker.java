/*
 * Tracks Glide requests and runs them unless paused. Pausing stops running requests and queues
 * them as pending. Resuming restarts every unfinished, uncleared request that is not running. The
 * weak set holds all tracked requests, and the pending list keeps paused ones strongly referenced.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.request.Request;

public class RequestTracker {

    /**
     * Weakly keyed, so a request no longer referenced elsewhere drops out by itself.
     */
    public final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());

    /**
     * Strong references keep paused or deferred requests alive until resume, clear or removal.
     */
    public final List<Request> pendingRequests = new ArrayList<>();
    public boolean isPaused;

    public void runRequest(Request request) {
        requests.add(request);
        if (!isPaused) {
            request.begin();
        } else {
            pendingRequests.add(request);
        }
    }

    public void removeRequest(Request request) {
        requests.remove(request);
        pendingRequests.remove(request);
    }

    public void clearRequests() {
        // Iterates over a snapshot, so the set can change during the request callbacks.
        for (Request request : Util.getSnapshot(requests)) {
            request.clear();
        }
        pendingRequests.clear();
    }

    public void pauseRequests() {
        isPaused = true;
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    public void resumeRequests() {
        isPaused = false;
        for (Request request : Util.getSnapshot(requests)) {
            // Only requests that are unfinished, not cleared and not already running are started
            // again.
            if (!request.isComplete()
                    && !request.isCleared()
                    && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    public void restartRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            if (!request.isComplete() && !request.isCleared()) {
                // Each unfinished request is paused first, then begun at once or deferred until
                // resume.
                request.pause();
                if (!isPaused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }
}
