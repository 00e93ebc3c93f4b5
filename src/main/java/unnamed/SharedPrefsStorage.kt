/*
 * Persists objects under string keys by serialising them with Gson into a private
 * SharedPreferences file, together with a companion file of per-key timestamps. put, remove and
 * reset edit both files with asynchronous apply calls, while get and contains read only the value
 * file.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.util.Date

// Values are stored as JSON; a separate "keys_" file keeps the time each key was first written.
class SharedPrefsStorage(name: String, context: Context, private val gson: Gson) : Resettable {
    private val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val keyPrefs = context.getSharedPreferences("keys_$name", Context.MODE_PRIVATE)

    override fun reset() {
        prefs.edit().clear().apply()
        keyPrefs.edit().clear().apply()
    }

    override fun remove(key: String): Boolean {
        // Only the value file is checked, so a timestamp without a stored value is left in place
        // and false is returned.
        if (contains(key)) {
            prefs.edit().remove(key).apply()
            keyPrefs.edit().remove(key).apply()
            return true
        }
        return false
    }

    @Throws(StorageException::class)
    override fun <T> get(key: String, clazz: Class<T>): T? {
        var obj: T? = null
        val json = prefs.getString(key, null)
        if (json != null) {
            try {
                // A stored string that does not parse as clazz is rethrown as StorageException,
                // while a missing key returns null.
                obj = gson.fromJson<T>(json, clazz)
            } catch (e: JsonParseException) {
                throw StorageException(e)
            }

        }
        return obj
    }

    override fun <T> put(key: String, value: T) {
        prefs.edit().putString(key, gson.toJson(value)).apply()
        if (!keyPrefs.contains(key)) {
            val time = Date().time
            keyPrefs.edit().putLong(key, time).apply()
        }
    }

    override operator fun contains(key: String): Boolean {
        return prefs.contains(key)
    }

}
