/*
 * Gson-mapped body of five optional agreement sections, keyed by JSON names that contain spaces; a
 * section absent from the JSON stays null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class BodyData(
    @SerializedName("Alternative scenario") val alternativeScenario: AgreementSection?,
    @SerializedName("Comment") val comment: AgreementSection?,
    @SerializedName("Our preference") val ourPreference: AgreementSection?,
    @SerializedName("Pivot") val pivot: AgreementSection?,
    @SerializedName("Supports and resistances") val supportsAndResistances: AgreementSection?,
)
