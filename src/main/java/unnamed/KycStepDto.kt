package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A step of a KYC event in the remote config. A missing [isRequired] counts as required.
 */
data class KycStepDto(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("frequency")
    val frequency: String? = null,
    @SerializedName("is_required")
    val isRequired: Boolean? = null
)
