package unnamed;

/**
 * Every callback is empty; use it where a LifecycleCallbacks is required but no reaction is
 * needed.
 */
public class NoOpLifecycleObserver implements LifecycleCallbacks {

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
