/*
 * Holds a price alert parsed from JSON, with each property bound to its snake_case key; actions,
 * chart and trend may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DataPriceAlert (
    @SerializedName("push_id") var pushId: String,
    @SerializedName("actions") var actions: List<String>?,
    @SerializedName("chart") var chart: DataChart?,
    @SerializedName("instrument") var instrument: String,
    @SerializedName("price_type") var type: String,
    @SerializedName("price") var price: Double,
    @SerializedName("trend") var trend: String?
)
