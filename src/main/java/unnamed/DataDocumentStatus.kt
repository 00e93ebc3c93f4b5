/*
 * Holds the push_id, push_type and status JSON fields through Gson; missing fields stay null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DataDocumentStatus(
        @SerializedName("push_id") var pushId: String?,
        @SerializedName("push_type") var pushType: String?,
        @SerializedName("status") var status: String?
)
