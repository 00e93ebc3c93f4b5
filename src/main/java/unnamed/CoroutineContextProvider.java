/*
 * Exposes a Kotlin CoroutineContext through a single getter.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineContextProvider {

    CoroutineContext getCoroutineContext();
}
