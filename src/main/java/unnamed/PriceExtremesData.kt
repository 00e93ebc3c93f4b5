package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The "meta" of a price-extremes push: [instrument] reached its [direction] ("max" / "min") of
 * the [period] ("week" / "month" / "year") at [price]; [actions] name the buttons ("Set alert",
 * "Trade"), [chart] is drawn into the notification.
 */
data class PriceExtremesData(
    @SerializedName("push_id") var pushId: String = "",
    @SerializedName("instrument") var instrument: String = "",
    @SerializedName("price") var price: Double = 0.0,
    @SerializedName("period") var period: String = "",
    @SerializedName("direction") var direction: String = "",
    @SerializedName("actions") var actions: List<String>? = null,
    @SerializedName("chart") var chart: DataChart? = null
)
