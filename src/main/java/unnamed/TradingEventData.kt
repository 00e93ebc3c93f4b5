package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The "meta" of a trading push (an order opened, or closed by take-profit / stop-loss). [entity]
 * tells which close it was ("personal_area_trade_tp" / "personal_area_trade_sl"); the prices and
 * the profit come as the server formats them.
 */
data class TradingEventData(
    @SerializedName("push_id") val pushId: String? = null,
    @SerializedName("entity") var entity: String? = null,
    @SerializedName("cmd") var cmd: String? = null,
    @SerializedName("order") var order: Long = 0,
    @SerializedName("volume") var volume: Double = 0.0,
    @SerializedName("symbol") var symbol: String = "",
    @SerializedName("price") var price: String? = null,
    @SerializedName("close_price") var closePrice: String? = null,
    @SerializedName("profit") var profit: String? = null,
    @SerializedName("currency") var currency: String? = null
)
