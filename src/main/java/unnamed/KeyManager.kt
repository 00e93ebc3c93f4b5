package unnamed

import javax.crypto.SecretKey

/**
 * A store of secret keys by alias.
 */
interface KeyManager {

    /**
     * The key stored under [alias], or null when there is none.
     */
    fun getKey(alias: String): SecretKey?

    /**
     * Makes a new key, stores it under [alias] and returns it.
     */
    fun createKey(alias: String): SecretKey
}
