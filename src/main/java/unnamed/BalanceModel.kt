/*
 * Data holder that pairs an account with its equity value.
 */
package unnamed

import com.miralio.android.pa.terminal.data.account.Account

data class BalanceModel(
        val equity: Double,
        val account: Account
)
