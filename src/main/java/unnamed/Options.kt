/*
 * Gson model of six optional integers, opinion and delta values for Intraday, ST and MT, each
 * nullable so a missing key leaves null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Options(

    @SerializedName("opinionIntraday")
    val opinionIntraday: Int?,

    @SerializedName("opinionMT")
    val opinionMT: Int?,

    @SerializedName("deltaST")
    val deltaST: Int?,

    @SerializedName("opinionST")
    val opinionST: Int?,

    @SerializedName("deltaMT")
    val deltaMT: Int?,

    @SerializedName("deltaIntraday")
    val deltaIntraday: Int?
)
