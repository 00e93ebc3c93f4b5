package unnamed

/**
 * Holds what the account screens picked: the account chosen in a picker (under the picker's id)
 * and the leverage and currency chosen for a new account.
 */
object AccountStore {

    private val accounts = mutableMapOf<String?, AccountModel?>()
    private var leverage: Long? = null
    private var currency: String? = null

    @Synchronized
    fun save(id: String?, account: AccountModel?) {
        accounts[id] = account
    }

    @Synchronized
    fun setLeverage(leverage: Long) {
        this.leverage = leverage
    }

    @Synchronized
    fun setCurrency(currency: String) {
        this.currency = currency
    }
}
