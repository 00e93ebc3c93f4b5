/*
 * Gson-mapped response holding availability results and a new URL; both fields are nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AvailabilityResults(
    @SerializedName("results") val results: List<AvailabilityResult>?,
    @SerializedName("newUrl") val newUrl: String?
)
