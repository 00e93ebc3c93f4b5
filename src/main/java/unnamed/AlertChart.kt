/*
 * Chart data for an alert, read by Gson from the time_frame, timestamp and prices keys; prices may
 * be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class AlertChart(
    @SerializedName("time_frame")
    var timeFrame: Long,
    @SerializedName("timestamp")
    var timestamp: Long,
    @SerializedName("prices")
    var prices: List<Float>?
) {
    override fun toString(): String =
        "DataChart(timeFrame=$timeFrame, timestamp=$timestamp, prices=$prices)"
}
