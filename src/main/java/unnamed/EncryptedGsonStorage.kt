/*
 * Wraps another KeyValueStorage so values are kept as encrypted JSON: put serializes with Gson and
 * then encrypts, while get decrypts the stored string and then deserializes it into the requested
 * class. remove and contains pass the key straight through.
 */
package unnamed

import com.google.gson.Gson

internal class EncryptedGsonStorage(
    private val gson: Gson,
    private val keyValueStorage: KeyValueStorage,
    private val encryptionServices: MasterKeyCipher
) : KeyValueStorage {

    override fun <T> get(key: String, clazz: Class<T>): T? {
        try {
            return keyValueStorage[key, String::class.java]?.let { content ->
                gson.fromJson(encryptionServices.decrypt(content), clazz)
            }
        } catch (e: Exception) {
            // Any failure while reading, decrypting or parsing surfaces as StorageException; put
            // has no such wrapping.
            throw StorageException(e)
        }
    }

    override fun <T> put(key: String, value: T) {
        keyValueStorage.put(key, encryptionServices.encrypt(gson.toJson(value)))
    }

    override fun remove(key: String): Boolean = keyValueStorage.remove(key)

    override fun contains(key: String): Boolean {
        return keyValueStorage.contains(key)
    }

}
