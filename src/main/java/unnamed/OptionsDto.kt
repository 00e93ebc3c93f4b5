package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The opinions of a trading-analytics article and their deltas per horizon, as the API sends
 * them (DtoMapper maps intraday/mediumTerm/shortTerm to Options' deltaIntraday/deltaMT/deltaST).
 */
data class OptionsDto(
    @SerializedName("opinion_intraday") val opinionIntraday: Int?,
    @SerializedName("opinion_mt") val opinionMT: Int?,
    @SerializedName("opinion_st") val opinionST: Int?,
    @SerializedName("intraday") val intraday: Int?,
    @SerializedName("medium_term") val mediumTerm: Int?,
    @SerializedName("short_term") val shortTerm: Int?
)
