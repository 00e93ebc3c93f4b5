package unnamed

/**
 * The terminal account's figures as the account info dialog shows them.
 */
data class AccountInfoModel(
    val balance: Double,
    val equity: Double,
    val freeMargin: Double,
    val margin: Double,
    val marginLevel: Double,
    val leverage: Int
)
