package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped payload with a frequency string and a list of KycStepDto steps; both are nullable
 * and default to null.
 */
data class DataKYCEvent(
        @SerializedName("frequency")
        val frequency: String? = null,
        @SerializedName("steps")
        val steps: List<KycStepDto>? = null
)
