/*
 * Builds an AccountInfoModel from the five market figures plus the account's leverage; the
 * constructor takes equity before free margin, unlike the parameter order.
 */
package unnamed

import com.miralio.android.pa.terminal.data.account.Account
import io.reactivex.functions.Function6

object AccountStateCombiner : Function6<Double, Double, Double, Double, Double, Account, AccountInfoModel> {
    override fun apply(balance: Double, freeMargin: Double, equity: Double, margin: Double, marginLevel: Double, account: Account): AccountInfoModel =
            AccountInfoModel(balance, equity, freeMargin, margin, marginLevel, account.leverage)
}
