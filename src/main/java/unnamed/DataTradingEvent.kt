/*
 * Holds one trading event that Gson fills in, with each property read from the JSON key named in
 * its SerializedName annotation. Price, close price and profit are kept as strings, while order is
 * a Long and volume a Double.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DataTradingEvent(
    @SerializedName("price") var price: String? = null,
    @SerializedName("close_price") var closePrice: String? = null,
    @SerializedName("cmd") var cmd: String? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("entity") var entity: String? = null,
    @SerializedName("order") var order: Long = 0,
    @SerializedName("profit") var profit: String? = null,
    @SerializedName("project") var project: String? = null,
    @SerializedName("push_id") var pushId: String? = null,
    @SerializedName("symbol") var symbol: String? = null,
    @SerializedName("volume") var volume: Double = 0.0
)
