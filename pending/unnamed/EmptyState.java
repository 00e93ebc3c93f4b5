/*
 * Job state with no handler list. It carries only an active flag, returns null for its list, and
 * prints as Empty{Active} or Empty{New}.
 */
package unnamed;

import kotlinx.coroutines.NodeList;

public final class EmptyState implements JobSupportHandle {

    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public NodeList getList() {
        return null;
    }

    @Override
    public String toString() {
        return "Empty{" + (isActive() ? "Active" : "New") + '}';
    }
}
