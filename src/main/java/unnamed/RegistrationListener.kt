package unnamed

import com.miralio.android.pa.domain.model.Country
import com.miralio.android.pa.domain.model.LegalDocument
import com.miralio.android.pa.domain.model.UserCredential
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Sign-up: the countries and their legal documents, the e-mail check and the registration itself.
 */
interface RegistrationListener {

    fun loadLegalDocument(code: String): Single<LegalDocument>

    fun fetchCountries(): Single<List<Country>>

    fun fetchCountryList(): Single<List<Country>>

    /**
     * Completes when the e-mail may be used for a new account.
     */
    fun checkEmail(email: String): Completable

    /**
     * Registers the user; [cookie] is the partner cookie sent with the request.
     */
    fun liteRegistration(email: String, password: String, country: String, cookie: String?): Completable

    /**
     * Told when a registration succeeds (with the new credentials) or fails.
     */
    interface Listener {

        fun onRegistrationSucceeded(credential: UserCredential)

        fun onRegistrationFailed(error: Throwable)
    }
}
