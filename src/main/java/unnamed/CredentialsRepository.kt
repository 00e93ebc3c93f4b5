/*
 * Keeps one user credential in the key-value storage bound under the name secureStorage, reading,
 * writing and removing it under a single fixed key.
 */
package unnamed

import com.miralio.android.pa.domain.model.UserCredential
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class CredentialsRepository @Inject constructor(@Named("secureStorage") private val storage: KeyValueStorage) {

    fun getUserCredential(): UserCredential? {
        return storage.get(USER_CREDENTIAL, UserCredential::class.java)
    }

    fun saveUserCredential(user: UserCredential) {
        storage.put(USER_CREDENTIAL, user)
    }

    fun clear() {
        storage.remove(USER_CREDENTIAL)
    }

    companion object {
        /**
         * All three methods go through this one key.
         */
        private const val USER_CREDENTIAL = "credentials"
    }
}
