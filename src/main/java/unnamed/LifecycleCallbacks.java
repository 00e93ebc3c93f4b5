/*
 * Contract for dispatching a lifecycle event from a LifecycleOwner, with a flag and
 * MethodCallsLogger passed along.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public interface LifecycleCallbacks {

    void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onlyAdded, MethodCallsLogger logger);
}
