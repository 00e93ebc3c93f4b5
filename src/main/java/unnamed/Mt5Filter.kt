/*
 * Matches only accounts whose platform is MT5, and is used as the account-loading filter.
 */
package unnamed

import com.miralio.android.pa.domain.model.Platform

object Mt5Filter : (AccountModel) -> Boolean {
    override fun invoke(model: AccountModel): Boolean {
        return model.platform == Platform.MT5
    }
}
