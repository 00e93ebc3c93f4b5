/*
 * Applies a lifecycle action by calling onStart on the given listener.
 */
package unnamed;

public class StartListener implements LifecycleAction {
    @Override
    public void apply(LifecycleEventListener listener) {
        listener.onStart();
    }
}
