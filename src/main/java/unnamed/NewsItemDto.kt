package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A news article as the news service and the sharing service send it. [date] is an ISO date-time.
 * A news push carries the same fields plus [pushId] and its button [actions].
 */
data class NewsItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("date") val date: String,
    @SerializedName("topic") val topic: String,
    @SerializedName("author") val author: String,
    @SerializedName("source_url") val sourceUrl: String?,
    @SerializedName("images") val images: Map<String, String>?,
    @SerializedName("title") val title: String,
    @SerializedName("currency_pair") val currencyPair: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("push_id") val pushId: String? = null,
    @SerializedName("actions") val actions: List<String>? = null
)
