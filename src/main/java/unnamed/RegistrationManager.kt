/*
 * Registration facade that passes country, legal-document and e-mail requests straight to
 * RegistrationRepository. Only liteRegistration does more than forward. When it completes, every
 * listener receives a UserCredential holding the submitted e-mail and password, and on error each
 * listener receives the throwable. As a singleton, one listener list serves the whole object
 * graph.
 */
package unnamed

import com.miralio.android.pa.domain.model.Country
import com.miralio.android.pa.domain.model.LegalDocument
import com.miralio.android.pa.domain.model.UserCredential
import java.util.LinkedList
import javax.inject.Inject
import javax.inject.Singleton
import io.reactivex.Single
import io.reactivex.Completable

@Singleton
class RegistrationManager @Inject constructor(
    private val registrationRepository: RegistrationRepository
) : RegistrationListener {
    private val listeners = LinkedList<RegistrationListener.Listener>()

    override fun loadLegalDocument(code: String): Single<LegalDocument> {
        return registrationRepository.getLegalDocument(code)
    }

    override fun fetchCountries(): Single<List<Country>> {
        return registrationRepository.countries
    }

    override fun checkEmail(email: String): Completable {
        return registrationRepository.acceptDocument(email)
    }

    override fun liteRegistration(
        email: String,
        password: String,
        country: String,
        cookie: String?
    ): Completable {
        // The callbacks run only when the returned Completable is subscribed, once per
        // subscription, so subscribing twice notifies the listeners twice.
        return registrationRepository.submitApplication(email, password, country, cookie)
            .doOnComplete { dispatchSuccess(UserCredential(email, password)) }
            .doOnError { dispatchError(it) }
    }

    override fun fetchCountryList(): Single<List<Country>> {
        return registrationRepository.getCountries()
    }

    private fun dispatchSuccess(credential: UserCredential) {
        listeners.forEach {
            // Each listener is handled separately: an exception from one is printed, and the
            // remaining listeners are still notified.
            try {
                it.onRegistrationSucceeded(credential)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun dispatchError(error: Throwable) {
        listeners.forEach {
            // Same handling as for success, so a failing listener does not stop the others from
            // hearing about the error.
            try {
                it.onRegistrationFailed(error)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
