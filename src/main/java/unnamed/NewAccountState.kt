/*
 * ViewModel holding the fields of a new-account form, which emits a Unit on updates whenever any
 * field is set, so observers re-read the whole state. Setting account type details also replaces
 * the currency or leverage when it is null or not offered, and each replacement emits its own
 * update. restoreState and saveState move the fields through a Bundle.
 */
package unnamed

import android.os.Bundle
import com.miralio.android.pa.domain.model.AccountTypeDetails
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import androidx.lifecycle.ViewModel

class NewAccountState : ViewModel() {

    /**
     * Subscribers only receive updates emitted after they subscribe, and hide() keeps callers from
     * pushing values into the subject.
     */
    private val updatesSubject = PublishSubject.create<Unit>()
    val updates: Observable<Unit> get() = this.updatesSubject.hide()

    var accountTypeDetails: AccountTypeDetails? = null
        set(value) {
            field = value

            if (value != null) {
                if (currency == null || !value.currencies.contains(currency)) {
                    // Prefers "USD", else takes the first listed currency; an empty list makes
                    // first() throw.
                    currency = value.currencies.firstOrNull { it == "USD" } ?: value.currencies.first()
                }
                if (leverage == null || !value.leverages.contains(leverage)) {
                    // Prefers 200, else takes the first listed leverage, with the same empty-list
                    // rule.
                    leverage = value.leverages.firstOrNull { it == 200L } ?: value.leverages.first()
                }
            }

            // Fires after any currency or leverage updates triggered above.
            this.updatesSubject.onNext(Unit)
        }
    var leverage: Long? = null
        set(value) {
            field = value
            this.updatesSubject.onNext(Unit)
        }
    var currency: String? = null
        set(value) {
            field = value
            this.updatesSubject.onNext(Unit)
        }
    var name: String? = null
        set(value) {
            field = value
            this.updatesSubject.onNext(Unit)
        }
    var password: String? = null
        set(value) {
            field = value
            this.updatesSubject.onNext(Unit)
        }
    var invPassword: String? = null
        set(value) {
            field = value
            this.updatesSubject.onNext(Unit)
        }

    fun restoreState(savedInstanceState: Bundle) {
        // getLong returns 0 when the key is absent, so leverage becomes 0, not null.
        leverage = savedInstanceState.getLong("leverage")
        currency = savedInstanceState.getString("currency")
        name = savedInstanceState.getString("name", "")
        password = savedInstanceState.getString("password", "")
        invPassword = savedInstanceState.getString("invPassword", "")
        // Restored last, so its setter checks the restored currency and leverage against the
        // offered lists.
        accountTypeDetails = savedInstanceState.getSerializable("details") as? AccountTypeDetails
    }


    fun saveState(): Bundle {
        val bundle = Bundle()

        bundle.putSerializable("details", accountTypeDetails)
        leverage?.let { bundle.putLong("leverage", it) }
        currency?.let { bundle.putString("currency", it) }
        password?.let { bundle.putString("password", it) }
        invPassword?.let { bundle.putString("invPassword", it) }
        bundle.putString("name", name)

        return bundle
    }
}
