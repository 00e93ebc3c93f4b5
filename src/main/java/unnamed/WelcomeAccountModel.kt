/*
 * Immutable value pairing a minimum deposit amount with its currency and another currency.
 */
package unnamed

data class WelcomeAccountModel(
        val minDeposit: Double,
        val minDepositCurrency : String,
        val currency : String)
