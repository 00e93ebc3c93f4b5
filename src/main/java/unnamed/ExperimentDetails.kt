/*
 * Gson-mapped experiment settings: participation, the organic_only flag and the assigned group.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ExperimentDetails(
        @SerializedName("participate") val participate: Boolean,
        @SerializedName("organic_only") val organicOnly: Boolean,
        @SerializedName("group") val group: String
)
