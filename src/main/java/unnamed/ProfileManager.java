package unnamed;

import com.miralio.android.pa.domain.model.Profile;

import java.util.Optional;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Holds the signed-in user's profile: loads it, hands it out, tells listeners when a profile is
 * loaded or cleared.
 */
public interface ProfileManager {

    /**
     * The current profile; throws while none is loaded.
     */
    Profile getProfile();

    boolean hasProfile();

    /**
     * The current profile and every later one; empty after the profile is cleared.
     */
    Observable<Optional<Profile>> observeProfile();

    /**
     * Fetches the profile (from the server when forced) and makes it the current one.
     */
    Completable loadProfile(boolean force);

    default Completable loadProfile() {
        return loadProfile(false);
    }

    void clearProfile();

    /**
     * Records that the user has (or has not) made a deposit.
     */
    void markDeposited(boolean deposited);

    /**
     * The KYC flow has something to ask for: there is a profile and it is not fully filled.
     */
    default boolean isKycAvailable() {
        return hasProfile() && !getProfile().isFilledFull();
    }

    void addListener(ProfileListener listener);

    interface ProfileListener {

        void onProfileLoaded(Profile profile);

        void onProfileCleared();
    }
}
