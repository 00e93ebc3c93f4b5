/*
 * Asks a live agent chat server over HTTP which of the given ids are available. It returns a map
 * from id to availability, or null on any failure, and isAvailable narrows this to one id. When
 * the server answers with a SwitchServer message, the new host is stored through appConfig and the
 * request is repeated once against it.
 */
package unnamed

import android.net.Uri
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class ChatAvailabilityService @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val gson: Gson,
    private val appConfig: AppSettings
) {

    /**
     * Ids that are missing from the map, a null map and false all give false.
     */
    suspend fun isAvailable(config: ChatConfig, id: String): Boolean {
        return fetchAvailability(config, listOf(id))?.get(id) == true
    }

    suspend fun fetchAvailability(
        config: ChatConfig,
        ids: List<String>,
        forceFix: Boolean = false
    ): Map<String, Boolean>? {
        // The blocking call runs on the IO dispatcher. Every exception, including those from
        // error(...), is caught and becomes null.
        return withContext(Dispatchers.IO) {
            try {
                // Ids are joined with commas, so [a, b] gives Availability.ids=a,b.
                val availabilityUrl =
                    "https://${config.liveAgentPod}/chat/rest/Visitor/Availability?org_id=${config.organizationId}&deployment_id=${config.deploymentId}&Availability.ids=${ids.joinToString(
                        ","
                    )}"
                val request = Request.Builder()
                    .url(availabilityUrl)
                    .header("X-LIVEAGENT-API-VERSION", "48")
                    .get()
                    .build()
                // The use block closes the response whether it returns a map or leaves early with
                // null.
                FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request)).use { response ->
                    if (!response.isSuccessful) return@withContext null

                    val json =
                        response.body?.string() ?: error("Empty response")
                    val availabilityResponse =
                        gson.fromJson(json, AvailabilityResponse::class.java)
                    // Only the first message is read; a missing or empty messages list yields
                    // null.
                    val message = availabilityResponse.messages?.firstOrNull() ?: return@withContext null

                    if (message.type == "SwitchServer") {
                        // The server redirects to another host; retry there once
                        if (forceFix) error("Switch Server failed")
                        val newHost = Uri.parse(message.message.newUrl ?: error("New Url is null")).host
                        if (newHost != null) {
                            appConfig.setSalesforceAgent(newHost)
                            // The retry keeps the org and deployment ids and changes only the pod
                            // host; its result is returned as is.
                            fetchAvailability(config.copy(liveAgentPod = newHost), ids, forceFix = true)
                        } else {
                            error("New Url is null")
                        }
                    } else {
                        // If an id appears twice in results, associate keeps the last value.
                        message.message.results.associate { it.id to it.isAvailable }
                    }
                }
            } catch (e: Exception) {
                null
            }
        }
    }
}
