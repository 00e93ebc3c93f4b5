/*
 * Downloads a JSON object from one URL with OkHttp, parses it into a string-keyed map, and serves
 * typed lookups from that map. fetchValues runs the call synchronously and blocks its thread. Any
 * failure is printed and leaves the previous map unchanged, so the getters return null until a
 * fetch succeeds.
 */
package unnamed

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request
import javax.inject.Inject

class HashMapFetcher @Inject constructor(
    private val url: String,
    private val httpClient: OkHttpClient
) {
    private var values: HashMap<String, Any> = hashMapOf()

    fun fetchValues() {
        try {
            val request = Request.Builder()
                .url(url)
                .build()

            val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(request))
            try {
                // use closes the response even when reading or parsing the body throws.
                response.use {
                    val body = response.body
                    val stringData = body?.string()
                    val type = object : TypeToken<HashMap<String, Any>>() {}.type
                    // Replaces the whole map instead of merging, so keys missing from the new
                    // response disappear.
                    values = Gson().fromJson(stringData, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * as? yields null both for a missing key and for a value of another JSON type.
     */
    fun getBoolean(key: String): Boolean? {
        return values.get(key) as? Boolean
    }

    fun getString(key: String): String? {
        return values.get(key) as? String
    }
}
