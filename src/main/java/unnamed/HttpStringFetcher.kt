/*
 * Runs a blocking OkHttp GET on the injected dispatcher and returns the response body as text, or
 * null when the response has no body.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class HttpStringFetcher @Inject constructor(
    private val client: OkHttpClient,
    private val dispatcher: CoroutineDispatcher) {

    suspend fun fetchBody(endpoint: String): String? {
        return withContext(dispatcher) {
            val request = Request.Builder()
                .url(endpoint)
                .get()
                .build()

            // use closes the response once the body is read, even when reading throws.
            client.newCall(request).execute().use { it.body?.string() }
        }
    }
}
