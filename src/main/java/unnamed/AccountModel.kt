package unnamed

import com.miralio.android.pa.domain.model.AccountStatus
import com.miralio.android.pa.domain.model.AccountType
import com.miralio.android.pa.domain.model.Platform
import com.miralio.android.pa.domain.model.ServerType
import java.io.Serializable
import java.util.Date

/**
 * The account as the screens see it. It travels in Intents and Bundles ("account", "accounts"),
 * hence Serializable: every property type must also be serializable for an instance to be written.
 */
data class AccountModel(
    val number: String,
    val name: String?,
    val balance: Double,
    val equity: Double,
    val freeMargin: Double,
    val withdrawable: Double,
    val floating: Double,
    val freeMarginUsd: Double,
    val withdrawableUsd: Double,
    val floatingUsd: Double,
    val group: String,
    val isRealAccount: Boolean,
    val serverType: ServerType,
    val currency: String,
    val accountStatus: AccountStatus,
    val accountType: AccountType,
    val platform: Platform,
    val slug: String,
    val leverage: Long,
    val maxLeverage: Long,
    val created: Date?,
    val server: String,
    val tradingApiUrl: String,
    val leverages: List<Long>,
    val address: String?,
    val qrCode: String?,
    val clientsCount: Int,
    val totalProfit: Double,
    val defaultLink: String?
) : Serializable {

    /**
     * Balance or equity depending on the account group: "crypto" and "partner" accounts show their
     * [balance], all others their [equity].
     */
    val displayedBalance: Double
        get() = when (group) {
            "crypto", "partner" -> balance
            else -> equity
        }

    /** Demo is defined purely as not real. */
    val isDemo: Boolean
        get() = !isRealAccount

    /**
     * The name is shown only when it is non-empty and differs from the number: number "123" and
     * name "Main" give "123: Main" between U+202A and U+202C marks, which keep it left-to-right in
     * right-to-left layouts. Otherwise the number alone is shown.
     */
    val displayName: String
        get() = name
            ?.takeIf { it.isNotEmpty() && it != number }
            ?.let { "\u202a$number: $it\u202c" }
            ?: number
}
