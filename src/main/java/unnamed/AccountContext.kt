package unnamed

import javax.inject.Inject

import com.miralio.android.pa.terminal.data.account.Account

/**
 * The account the terminal works with; the tutorial terminal sets its demo account here.
 */
@TradingSessionScope
class AccountContext @Inject constructor() : OptionalValueSubject<Account>()
