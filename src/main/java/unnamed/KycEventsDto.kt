package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The KYC flow of the remote config ("kyc_flow"): its events by name.
 */
data class KycEventsDto(
    @SerializedName("events")
    val events: Map<String, DataKYCEvent> = emptyMap()
)
