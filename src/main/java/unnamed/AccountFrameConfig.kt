/*
 * Gson-mapped settings with a token, language, tab names and support URL, read by name from JSON.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AccountFrameConfig(
    @SerializedName("jwt") val jwt: String,
    @SerializedName("language") val language: String,
    @SerializedName("tabs") val tabs: Array<String>,
    @SerializedName("supportUrl") val supportUrl: String
)
