/*
 * Reads domain-update metadata from a push Intent and, when its push_id is mobile_api_url, stores
 * the given url as the mobile API address in AppSettings.
 */
package unnamed

import android.content.Intent

import com.google.gson.annotations.SerializedName

import javax.inject.Inject

class DomainUpdateReceiver @Inject constructor(
    private val config: AppSettings
) : PushIntentParser {

    override fun parse(intent: Intent): PushNotification? {
        intent.getMeta(DomainUpdateData::class.java)?.let { data ->
            when (data.pushId) {
                MOBILE_API_URL -> config.setMobileApiUrl(data.url)
            }
        }

        // Always null, so this parser never produces a notification; its only effect is the
        // settings update.
        return null
    }

    data class DomainUpdateData(
        @SerializedName("push_id")
        val pushId: String,
        @SerializedName("url")
        val url: String
    )

    companion object {
        const val MOBILE_API_URL = "mobile_api_url"
    }
}
