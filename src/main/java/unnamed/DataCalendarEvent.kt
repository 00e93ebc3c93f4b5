/*
 * Holds one calendar event as Gson reads it from JSON. Each property is mapped to its snake_case
 * key by its SerializedName annotation.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The date and created values stay as raw strings. The actual, consensus and previous values are
 * nullable numbers, and nothing is parsed or checked here.
 */
data class DataCalendarEvent(
    @SerializedName("id")
    val id: Int,
    @SerializedName("external_id")
    val externalId: String?,
    @SerializedName("event")
    val event: String,
    @SerializedName("date_utc")
    val date: String,
    @SerializedName("is_preliminary")
    val isPreliminary: Boolean,
    @SerializedName("url_source")
    val urlSource: String?,
    @SerializedName("volatility")
    val volatility: Int,
    @SerializedName("actual")
    val actual: Double?,
    @SerializedName("consensus")
    val consensus: Double?,
    @SerializedName("previous")
    val previous: Double?,
    @SerializedName("created")
    val created: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("is_speech")
    val isSpeech: Boolean,
    @SerializedName("is_report")
    val isReport: Boolean,
    @SerializedName("name")
    val name: String?,
    @SerializedName("html_description")
    val desc: String?,
    @SerializedName("currency")
    val currency: String
)
