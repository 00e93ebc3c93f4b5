/*
 * Immutable holder of accounts, limits keyed by string, and a currency, with value equality over
 * all three.
 */
package unnamed

class TransferPropertiesModel constructor(val accounts: List<AccountModel>, val limits: Map<String, LimitModel>, val currency: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferPropertiesModel) return false
        return accounts == other.accounts && limits == other.limits && currency == other.currency
    }

    /**
     * Combines fields in the same order equals checks them, so equal models hash equally.
     */
    override fun hashCode(): Int {
        var result = accounts.hashCode()
        result = 31 * result + limits.hashCode()
        result = 31 * result + currency.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransferPropertiesModel(accounts=$accounts, limits=$limits, currency=$currency)"
    }

}
