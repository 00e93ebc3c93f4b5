/*
 * Shares the selected currency, seeded with USD, and the account type; the type subject has no
 * initial value, so subscribers wait for the first one.
 */
package unnamed

import com.miralio.android.pa.domain.model.AccountTypeDetails
import com.miralio.android.pa.domain.model.Currency
import io.reactivex.subjects.BehaviorSubject

class AccountSelectionState {

    val currencySubject: BehaviorSubject<Currency> = BehaviorSubject.createDefault(Currency.USD)
    val accountTypeSubject: BehaviorSubject<AccountTypeDetails> = BehaviorSubject.create()

}
