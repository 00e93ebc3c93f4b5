package unnamed

import com.miralio.android.pa.domain.model.Profile
import javax.inject.Inject
import io.reactivex.Single
import io.reactivex.functions.Predicate

class ProfileRepository @Inject constructor(
    private val loginManager: OAuthManager,
    private val api: TradingApi
) : AuthRepository {

    /**
     * force maps to SkipChoice.SKIP, otherwise the cache mode is null. loginManager.user must be
     * set, or !! throws.
     */
    override fun getProfile(force: Boolean): Single<Profile> =
        api.getUserInfo(if (force) TradingApi.SkipChoice.SKIP else null)
            .map { with(DtoMapper) { it.toProfile(loginManager.user!!.email) } }
            .retry(3, UnexpectedErrorPredicate)


    object UnexpectedErrorPredicate : Predicate<Throwable> {
        override fun test(throwable: Throwable) =
            throwable is WrappedThrowableException
    }
}
