/*
 * Exposes the current profile as LiveData. In init it subscribes to the profile manager's stream
 * of Optionals and drops the empty ones. Each present profile is unwrapped and set as the LiveData
 * value. Errors are logged, and the subscription is tied to this view model through
 * attachToLifecycle.
 */
package unnamed

import java.util.Optional
import androidx.lifecycle.MutableLiveData
import com.miralio.android.pa.domain.model.Profile
import javax.inject.Inject
import io.reactivex.functions.Predicate
import io.reactivex.functions.Function

class ProfileViewModel @Inject constructor(profileManager: ProfileManager) : BaseViewModel() {

    val profile = MutableLiveData<Profile>()

    init {
        profileManager.observeProfile()
                .filter(SuccessPredicate)
                .map(ProfileMapper)
                .subscribe({
                    // Uses setValue, so emissions must arrive on the main thread.
                    profile.value = it
                }, {
                    logger.error(it)
                })
                .attachToLifecycle(this)
    }

    companion object {

        private object SuccessPredicate: Predicate<Optional<Profile>> {

            override fun test(it: Optional<Profile>): Boolean {
                return it.isPresent
            }
        }

        private object ProfileMapper: Function<Optional<Profile>, Profile> {

            override fun apply(it: Optional<Profile>): Profile {
                // This never sees an empty Optional, because SuccessPredicate runs before it in
                // the chain.
                return it.get()
            }
        }
    }
}
