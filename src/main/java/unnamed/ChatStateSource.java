/*
 * Exposes chat state as a Single and a Completable session fetch taking a boolean force flag.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.Completable;

public interface ChatStateSource {

    Single<ApiRequest> observeState();

    Completable fetchSession(boolean force);
}
