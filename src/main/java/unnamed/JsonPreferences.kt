/*
 * Key-value storage that serializes each value to a JSON string with Gson and keeps it in private
 * SharedPreferences under the given file name.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class JsonPreferences(fileName: String?, context: Context, private val gson: Gson) : KeyValueStorage {
    private val preferences: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /**
     * Returns true only when the key existed before removal. `apply` writes to disk
     * asynchronously, but later reads see the removal at once.
     */
    override fun remove(key: String): Boolean {
        if (contains(key)) {
            preferences
                    .edit()
                    .remove(key)
                    .apply()
            return true
        }
        return false
    }

    @Throws(StorageException::class)
    override fun <T> get(key: String, clazz: Class<T>): T? {
        // A missing key gives null. Any failure while reading or parsing, such as malformed JSON,
        // is wrapped in StorageException.
        try {
            val json = preferences.getString(key, null)
            return json?.let { gson.fromJson(json, clazz) }
        } catch (e: Exception) {
            throw StorageException(e)
        }
    }

    /**
     * Every value is stored as a string, which is why get reads it back with getString.
     */
    override fun <T> put(key: String, value: T) {
        val json = gson.toJson(value)
        preferences
                .edit()
                .putString(key, json)
                .apply()
    }

    override operator fun contains(key: String): Boolean {
        return preferences.contains(key)
    }
}
