/*
 * Keeps the signed-in OAuth user as a single entry under one fixed key in the injected secure
 * key-value storage; saving overwrites it, clearing removes it, and a failed read is logged and
 * returned as null.
 */
package unnamed

import com.miralio.android.pa.domain.model.OAuthUser
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class AuthUserStore @Inject constructor(@Named("secureStorage") private val storage: KeyValueStorage) {

    private val logger: Logger2 = Logger2.create(this)

    fun clearUser() {
        storage.remove("user_auth")
    }

    fun getUser(): OAuthUser? {
        return try {
            storage.get("user_auth", OAuthUser::class.java)
        } catch (exception: Exception) {
            logger.error(exception)
            null
        }
    }

    fun saveUser(user: OAuthUser) {
        storage.put("user_auth", user)
    }
}
