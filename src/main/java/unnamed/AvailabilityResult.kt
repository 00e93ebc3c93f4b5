/*
 * Gson-mapped result pairing an id with whether it is available.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AvailabilityResult(
        @SerializedName("id") val id: String?,
        @SerializedName("isAvailable") val isAvailable: Boolean
)
