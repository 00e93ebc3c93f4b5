/*
 * Fetches a plain-text integer from the configured URL and reports whether it exceeds the
 * threshold in this class. Any failure, whether network, read or parse, counts as no update
 * needed.
 */
package unnamed

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import okhttp3.OkHttpClient
import okhttp3.Request

class AppVersionChecker(private val client: OkHttpClient, private val versionUrl: String) {

    fun isUpdateRequired(): Boolean {
        val response = try {
            val request = Request.Builder().url(versionUrl).build()
            FirebasePerfOkHttpClient.execute(client.newCall(request))
        } catch (ex: Exception) {
            ex.printStackTrace()
            return false
        }

        return try {
            response.use {
                val latestVersion = it.body?.string()?.toIntOrNull()
                // A missing body or non-numeric text gives null and so false. Only a strictly
                // greater number returns true.
                latestVersion != null && latestVersion > 2000527
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }

}
