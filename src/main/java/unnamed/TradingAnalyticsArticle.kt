package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One trading-analytics article as the analytics API sends it (and as a share request carries
 * it). [date] is in epoch seconds, [timeFrame] a TimeFrame id.
 */
data class TradingAnalyticsArticle(
    @SerializedName("summary") val summary: String,
    @SerializedName("product") val product: String,
    @SerializedName("image") val image: String,
    @SerializedName("country") val country: String?,
    @SerializedName("date") val date: Long,
    @SerializedName("currency") val currency: String?,
    @SerializedName("time_frame") val timeFrame: String,
    @SerializedName("options") val options: OptionsDto,
    @SerializedName("instrument") val instrument: String,
    @SerializedName("movements") val movements: MovementsDto,
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("levels") val levels: LevelsDto,
    @SerializedName("body") val body: BodyDto?
)
