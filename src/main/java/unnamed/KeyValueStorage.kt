package unnamed

/**
 * A store of values by key, kept as JSON (JsonPreferences, SharedPrefsStorage, the encrypted
 * EncryptedGsonStorage).
 */
interface KeyValueStorage {
    @Throws(StorageException::class)
    operator fun <T> get(key: String, clazz: Class<T>): T?

    fun <T> put(key: String, value: T)

    /** Returns whether the key existed. */
    fun remove(key: String): Boolean

    operator fun contains(key: String): Boolean
}

inline fun <reified T> KeyValueStorage.getObject(key: String): T? = get(key, T::class.java)

fun <T> KeyValueStorage.putValue(key: String, value: T) = put(key, value)

operator fun <T> KeyValueStorage.set(key: String, value: T) = put(key, value)
