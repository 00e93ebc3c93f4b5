package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One message of the live agent availability response: "Availability" with the per-button
 * results, or "SwitchServer" with the host to ask instead.
 */
class AvailabilityMessage(
    @SerializedName("type") val type: String,
    @SerializedName("message") val message: Body
) {

    class Body(
        @SerializedName("newUrl") val newUrl: String?,
        @SerializedName("results") val results: List<Result>
    )

    class Result(
        @SerializedName("id") val id: String,
        @SerializedName("isAvailable") val isAvailable: Boolean
    )
}
