package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The price chart a push carries under "chart": [prices] one per [timeFrame] minutes, the series
 * ending at [timestamp] (ms). ChartPanel.setData draws it.
 */
data class DataChart(
    @SerializedName("time_frame") val timeFrame: Int,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("prices") val prices: List<Double>
)
