/*
 * Gson-mapped payload of a price-jump push, where each property binds to the snake_case JSON key
 * named in its annotation.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DataPriceJump(
    @SerializedName("push_id")
    var pushId: String,

    @SerializedName("actions")
    var actions: List<String>?,

    @SerializedName("chart")
    var chart: DataChart?,

    @SerializedName("instrument")
    var instrument: String,

    @SerializedName("price_value")
    var priceValue: Double,

    @SerializedName("price_type")
    var priceType: String,

    @SerializedName("price")
    var price: Double,

    @SerializedName("digits")
    var digits: Int,

    @SerializedName("direction")
    var direction: String?,

    @SerializedName("period")
    var period: Int
)
