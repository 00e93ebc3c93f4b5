package unnamed

import com.miralio.android.pa.domain.model.Profile
import javax.inject.Inject

class ProfileRepository @Inject constructor(
    private val loginManager: OAuthManager,
    private val api: TradingApi
) : AuthRepository {

    /**
     * force maps to CacheMode.SKIP, otherwise the cache mode is null. loginManager.user must be
     * set, or !! throws.
     */
    override fun getProfile(force: Boolean): t03<Profile> =
        api.getUserInfo(if (force) TradingApi.CacheMode.SKIP else null)
            .y { DtoMapper.toProfile(it, loginManager.user!!.email) }
            .E(3, UnexpectedErrorPredicate)


    object UnexpectedErrorPredicate : b23<Throwable> {
        override fun test(throwable: Throwable) =
            throwable is UnexpectedException
    }
}
