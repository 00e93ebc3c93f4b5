package unnamed

import com.miralio.android.pa.terminal.data.account.Account

/**
 * The account the terminal works with; the tutorial terminal sets its demo account here.
 */
class AccountContext : OptionalValueSubject<Account>()
