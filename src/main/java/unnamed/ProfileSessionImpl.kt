/*
 * Holds the signed-in profile in memory and shares it through a BehaviorSubject and a list of
 * listeners. loadProfile fetches through ProfileRepository and stores the result with setProfile,
 * which always emits but notifies listeners only when the user uid differs from the previous one.
 * clearProfile emits an empty Optional and tells listeners. getProfile and markDeposited need a
 * stored profile and throw without one.
 */
package unnamed

import com.miralio.android.pa.domain.model.Profile
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.LinkedList
import java.util.Optional
import javax.inject.Inject

class ProfileSessionImpl @Inject constructor(private val repository: ProfileRepository) : ProfileManager {

    /**
     * Starts with no value; an empty Optional marks a cleared profile, which differs from never
     * having had one for clearProfile.
     */
    private val profileSubject: BehaviorSubject<Optional<Profile>> = BehaviorSubject.create()
    private val listeners: LinkedList<ProfileManager.ProfileListener> = LinkedList()

    override fun getProfile(): Profile {
        // Throws both before the first load and after a clear.
        return profileSubject.getValue()?.orElse(null) ?: throw IllegalStateException("Profile is null")
    }

    override fun hasProfile(): Boolean {
        return profileSubject.getValue()?.orElse(null) != null
    }

    override fun clearProfile() {
        // Once any value was emitted this passes, so a second clear emits empty again and notifies
        // listeners again.
        if (profileSubject.hasValue()) {
            profileSubject.onNext(Optional.empty())
            for (listener in listeners) {
                listener.onProfileCleared()
            }
        }
    }

    override fun loadProfile(force: Boolean): Completable {
        // The fetched profile is stored as a side effect, and ignoreElement drops it, so callers
        // see only completion or the error.
        return repository.getProfile(force)
            .doOnSuccess { setProfile(it) }
            .ignoreElement()
    }

    override fun addListener(listener: ProfileManager.ProfileListener) {
        listeners.add(listener)
    }

    override fun observeProfile(): Observable<Optional<Profile>> {
        // hide keeps callers from casting the stream back to the subject and emitting into it.
        return profileSubject.hide()
    }

    fun setProfile(profile: Profile) {
        // After a clear this is null, so the next profile notifies listeners even when its uid
        // matches the one that was cleared.
        val prevProfile = profileSubject.getValue()?.orElse(null)
        profileSubject.onNext(Optional.of(profile))
        // Listeners fire only when the user uid changes. Field updates such as markDeposited re-emit
        // without notifying them.
        if (profile.userUid != prevProfile?.userUid) {
            for (listener in listeners) {
                listener.onProfileLoaded(profile)
            }
        }
    }

    override fun markDeposited(deposited: Boolean) {
        // The copy keeps the uid, so this emits to observers without notifying listeners.
        setProfile(getProfile().copy(hasDeposit = deposited))
    }
}
