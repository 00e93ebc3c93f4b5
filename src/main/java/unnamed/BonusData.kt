/*
 * Bonus entry whose slug and amount Gson maps from JSON keys of the same names.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BonusData(
    @SerializedName(value = "slug") var slug: String? = null,
    @SerializedName(value = "amount") var amount: Double = 0.0
)
