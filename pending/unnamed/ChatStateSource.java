package unnamed;

/**
 * observeState yields one value. fetchSession only signals completion or failure.
 */
public interface ChatStateSource {

    Single<ApiRequest> observeState();

    Completable fetchSession(boolean force);
}
