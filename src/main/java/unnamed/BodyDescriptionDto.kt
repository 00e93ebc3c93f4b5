package unnamed

import com.google.gson.annotations.SerializedName

/** One section of a trading-analytics article body: its title and text. */
data class BodyDescriptionDto(
    @SerializedName("title") val title: String,
    @SerializedName("text") val text: String
)
