/*
 * Coordinates two Glide requests as one. second is started before first. Only first may set the
 * image, and only while neither this pair nor its parent holds a resource. first's success clears
 * an unfinished second, and the running and cancelled states come from first alone. setRequests
 * must be called before any lifecycle method, since each one dereferences both requests.
 */
package unnamed;

import com.bumptech.glide.request.RequestCoordinator;
import com.bumptech.glide.request.Request;

public class RequestCoordinatorPair implements RequestCoordinator, Request {
    public RequestCoordinator parent;
    public Request first;
    public Request second;

    public RequestCoordinatorPair(RequestCoordinator parent) {
        this.parent = parent;
    }

    public void setRequests(Request first, Request second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void pause() {
        first.pause();
        second.pause();
    }

    @Override
    public boolean isAnyResourceSet() {
        return parentIsAnyResourceSet() || isResourceSet();
    }

    @Override
    public void begin() {
        if (!second.isRunning()) {
            second.begin();
        }
        if (!first.isRunning()) {
            first.begin();
        }
    }

    @Override
    public boolean isComplete() {
        return first.isComplete() || second.isComplete();
    }

    @Override
    public void clear() {
        second.clear();
        first.clear();
    }

    @Override
    public void recycle() {
        first.recycle();
        second.recycle();
    }

    @Override
    public boolean isResourceSet() {
        return first.isResourceSet() || second.isResourceSet();
    }

    @Override
    public boolean canSetImage(Request request) {
        return parentCanSetImage()
                && request.equals(first)
                && !isAnyResourceSet();
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        // first may always report status when the parent allows it; second may do so only until
        // first has a resource.
        return parentCanNotifyStatusChanged()
                && (request.equals(first) || !first.isResourceSet());
    }

    @Override
    public void onRequestSuccess(Request request) {
        // A success from second changes nothing here; only first's success reaches the parent,
        // reported as this pair.
        if (request.equals(second)) {
            return;
        }
        if (parent != null) {
            parent.onRequestSuccess(RequestCoordinatorPair.this);
        }
        // An unfinished second is cleared after first succeeds; a completed one is left as it is.
        if (!second.isComplete()) {
            second.clear();
        }
    }

    @Override
    public boolean isCancelled() {
        return first.isCancelled();
    }

    @Override
    public boolean isRunning() {
        return first.isRunning();
    }

    public final boolean parentCanSetImage() {
        // A missing parent never blocks; for isAnyResourceSet, a missing parent counts as holding
        // no resource.
        return parent == null || parent.canSetImage(this);
    }

    public final boolean parentCanNotifyStatusChanged() {
        return parent == null || parent.canNotifyStatusChanged(this);
    }

    public final boolean parentIsAnyResourceSet() {
        return parent != null && parent.isAnyResourceSet();
    }
}
