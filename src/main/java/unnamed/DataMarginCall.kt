/*
 * Gson-mapped margin call push payload; every field is nullable, so any key may be absent.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DataMarginCall(
        @SerializedName("push_id")
        val pushId: String?,
        @SerializedName("actions")
        val actions: List<String>?,
        @SerializedName("account")
        val account: String?
)
