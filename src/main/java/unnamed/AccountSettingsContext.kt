package unnamed

import com.miralio.android.pa.domain.model.Currency
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * The currency chosen for the accounts being created; the account offers follow it.
 */
class AccountSettingsContext @Inject constructor() {
    val currencySubject: BehaviorSubject<Currency> = BehaviorSubject.create()
}
