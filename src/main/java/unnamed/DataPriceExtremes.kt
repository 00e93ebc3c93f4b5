package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Gson push payload. Nullable fields become null when their keys are missing. A missing "price"
 * leaves 0.0.
 */
data class DataPriceExtremes(
    @SerializedName("push_id")
    var pushId: String?,
    @SerializedName("actions")
    var actions: List<String>?,
    @SerializedName("chart")
    var chart: AlertChart?,
    @SerializedName("instrument")
    var instrument: String?,
    @SerializedName("price")
    var price: Double,
    @SerializedName("direction")
    var direction: String?,
    @SerializedName("period")
    var period: String?,
)
