/*
 * Success handler for wallet creation that ignores the created account and records a
 * BitcoinWalletCreatedEvent through AnalyticsTracker2.
 */
package unnamed

import com.miralio.android.pa.analytics.BitcoinWalletCreatedEvent
import io.reactivex.functions.Consumer

object BitcoinWalletCreatedConsumer : Consumer<AccountModel> {
    override fun accept(account: AccountModel) {
        AnalyticsTracker2.trackEvent(BitcoinWalletCreatedEvent)
    }

}
