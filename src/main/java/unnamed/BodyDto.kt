package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The sections of a trading-analytics article body as the API sends them (keys with spaces);
 * a missing section is null.
 */
data class BodyDto(
    @SerializedName("Alternative scenario") val alternativeScenario: BodyDescriptionDto?,
    @SerializedName("Comment") val comment: BodyDescriptionDto?,
    @SerializedName("Our preference") val ourPreference: BodyDescriptionDto?,
    @SerializedName("Pivot") val pivot: BodyDescriptionDto?,
    @SerializedName("Supports and resistances") val supportAndResistance: BodyDescriptionDto?
)
