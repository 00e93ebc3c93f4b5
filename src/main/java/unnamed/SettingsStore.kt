/*
 * Reads and writes settings kept as JSON elements by key. The whole set is loaded once from the
 * API, and later reads are served from that in-memory map. getValue, put and putLocal all run
 * under one mutex.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.reflect.Type
import javax.inject.Inject

class SettingsStore @Inject constructor(
    private val api: SettingsApi,
    private val gson: Gson,
) {

    private val mutex: kotlinx.coroutines.sync.Mutex = Mutex()

    /**
     * Stays null until fetchAll succeeds, and until then put and putLocal do not touch it.
     */
    private var cache: MutableMap<String, JsonElement>? = null

    suspend fun <T> getValue(key: String, type: Type): T? =
        mutex.withLock {
            val settings = fetchAll()

            settings[key]?.let {
                gson.fromJson<T>(it, type)
            }
        }
    suspend fun fetchAll(): Map<String, JsonElement> =
        cache ?: api.getAll().also { cache = it.toMutableMap() }

    /**
     * These are raw types, so Gson parses elements without T or R, and the returned casts are
     * unchecked.
     */
    private class MapTypeToken : TypeToken<Map<*, *>>()
    private class ListTypeToken : TypeToken<List<*>>()

    suspend fun <T> getList(key: String): List<T>? =
        getValue(
            key,
            ListTypeToken().type
        )

    suspend fun <T, R> getMap(key: String): Map<T, R>? =
        getValue(
            key,
            MapTypeToken().type
        )

    /**
     * The cache is updated only after putSettings returns, so a failed call leaves it unchanged.
     */
    suspend fun put(key: String, value: Any?): Unit = mutex.withLock {
        api.putSettings(
            gson.toJsonTree(
                mapOf(
                    key to value
                )
            )
        )
        cache?.put(key, gson.toJsonTree(value))
    }

    suspend fun putLocal(key: String, value: Any?): Unit = mutex.withLock {
        cache?.put(key, gson.toJsonTree(value))
    }
}
