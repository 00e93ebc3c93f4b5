package unnamed

import com.google.gson.annotations.SerializedName

/**
 * An account as the backend sends it (TradingApi accounts endpoints); DtoMapper turns it into the
 * domain Account or the stored AccountEntity.
 */
data class AccountDto(
    @SerializedName("number") val number: String,
    @SerializedName("name") val name: String?,
    @SerializedName("balance") val balance: Double,
    @SerializedName("equity") val equity: Double,
    @SerializedName("free_margin") val freeMargin: Double,
    @SerializedName("withdrawable") val withdrawable: Double,
    @SerializedName("floating") val floating: Double,
    @SerializedName("free_margin_usd") val freeMarginUsd: Double,
    @SerializedName("withdrawable_usd") val withdrawableUsd: Double,
    @SerializedName("floating_usd") val floatingUsd: Double,
    @SerializedName("group") val group: String,
    @SerializedName("is_real") val isReal: Boolean?,
    @SerializedName("currency") val currency: String,
    @SerializedName("status") val status: String,
    @SerializedName("type") val type: String,
    @SerializedName("platform") val platform: String?,
    @SerializedName("slug") val slug: String,
    @SerializedName("leverage") val leverage: Long,
    @SerializedName("max_leverage") val maxLeverage: Long,
    @SerializedName("created") val created: String?,
    @SerializedName("server") val server: String?,
    @SerializedName("trading_api_url") val tradingApiUrl: String?,
    @SerializedName("leverages") val leverages: List<Long>?,
    @SerializedName("address") val address: String?,
    @SerializedName("qr_code") val qrCode: String?,
    @SerializedName("clients_count") val clientsCount: Int,
    @SerializedName("total_profit") val totalProfit: Double,
    @SerializedName("default_link") val defaultLink: String?,
    @SerializedName("archived") val archived: Boolean?
)
