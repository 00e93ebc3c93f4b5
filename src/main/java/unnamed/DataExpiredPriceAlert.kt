/*
 * Holds the payload of an expired price alert as Gson maps it from JSON, with each field bound to
 * its snake_case key by SerializedName.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DataExpiredPriceAlert(

    @SerializedName("push_id")
    var pushId: String?,

    @SerializedName("actions")
    var actions: List<String>?,

    @SerializedName("chart")
    var chart: DataChart?,

    @SerializedName("instrument")
    var instrument: String?,

    @SerializedName("digits")
    var digit: Int,

    @SerializedName("price_type")
    var type: String?,

    @SerializedName("price")
    var price: Double,

    @SerializedName("current_price")
    var currentPrice: Double
) {
    /**
     * Lists every constructor field in declaration order, so a logged alert shows all of its
     * values.
     */
    override fun toString(): String {
        return "DataExpiredPriceAlert(pushId=$pushId, actions=$actions, chart=$chart, instrument=$instrument, digit=$digit, type=$type, price=$price, currentPrice=$currentPrice)"
    }
}
