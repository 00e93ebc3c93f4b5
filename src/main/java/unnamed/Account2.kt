package unnamed

import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.ServerType
import java.io.Serializable
import java.util.Date

/**
 * Serializable, so every property type must also be serializable for an instance to be written.
 */
data class Account2(
    var number: String,
    var name: String?,
    var balance: Double,
    var equity: Double,
    var freeMargin: Double,
    var withdrawable: Double,
    var floating: Double,
    var freeMarginUsd: Double,
    var withdrawableUsd: Double,
    var floatingUsd: Double,
    var group: String,
    var isReal: Boolean,
    var serverType: ServerType,
    var currency: String,
    var status: AccountStatus,
    var type: AccountType,
    var platform: Platform,
    var slug: String,
    var leverage: Long,
    var maxLeverage: Long,
    var created: Date?,
    var server: String,
    var tradingApiUrl: String,
    var leverages: List<Long>,
    var address: String?,
    var qrCode: String?,
    var clientsCount: Int,
    var totalProfit: Double,
    var defaultLink: String?
) : Serializable {
    /**
     * Balance or equity depending on account group type
     *
     * Account type "crypto" has [balance] parameter
     * Account type "partner" has [balance] parameter
     * All other types have [equity] parameter
     */
    val displayedBalance: Double
        get() = when (group) {
            "crypto", "partner" -> balance
            else -> equity
        }

    /**
     * Demo is defined purely as not real.
     */
    val isDemo: Boolean
        get() = !isReal

    /**
     * The name is shown only when it is non-empty and differs from the number. For example, number
     * "123" and name "Main" give "123: Main" between U+202A and U+202C marks, which keep it
     * left-to-right in right-to-left layouts. Otherwise the number alone is shown.
     */
    val displayName: String
        get() = name
            ?.takeIf { it.isNotEmpty() && it != number }
            ?.let { "\u202a$number: $it\u202c" }
            ?: number

    /**
     * Labels the instance as AccountModel and lists every property.
     */
    override fun toString(): String =
        "AccountModel(number=$number, name=$name, balance=$balance, equity=$equity, freeMargin=$freeMargin" +
            ", withdrawable=$withdrawable, floating=$floating, freeMarginUsd=$freeMarginUsd" +
            ", withdrawableUsd=$withdrawableUsd, floatingUsd=$floatingUsd, group=$group, isReal=$isReal" +
            ", serverType=$serverType, currency=$currency, status=$status, type=$type, platform=$platform" +
            ", slug=$slug, leverage=$leverage, maxLeverage=$maxLeverage, created=$created, server=$server" +
            ", tradingApiUrl=$tradingApiUrl, leverages=$leverages, address=$address, qrCode=$qrCode" +
            ", clientsCount=$clientsCount, totalProfit=$totalProfit, defaultLink=$defaultLink)"
}
