/*
 * Gson model pairing a server name with its trading API URL, both nullable.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ServerData(
    @SerializedName("server_name")
    val serverName: String?,
    @SerializedName("trading_api_url")
    val tradingApiUrl: String?
)
