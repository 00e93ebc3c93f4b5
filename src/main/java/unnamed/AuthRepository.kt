package unnamed

import com.miralio.android.pa.domain.model.Profile
import io.reactivex.Single

/**
 * The signed-in user's profile from the backend. Bound to ProfileRepository in AppBindingsModule.
 */
interface AuthRepository {
    /** [force] skips the HTTP cache. */
    fun getProfile(force: Boolean): Single<Profile>
}
