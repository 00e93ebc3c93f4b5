package unnamed

import com.google.gson.annotations.SerializedName

/** The support/resistance levels of a trading-analytics article, as the API sends them. */
data class LevelsDto(
    @SerializedName("last") val last: Double,
    @SerializedName("resistance_3") val resistance3: Double,
    @SerializedName("pivot") val pivot: Double,
    @SerializedName("support_3") val support3: Double,
    @SerializedName("resistance_2") val resistance2: Double,
    @SerializedName("resistance_1") val resistance1: Double,
    @SerializedName("support_2") val support2: Double,
    @SerializedName("support_1") val support1: Double
)
