/*
 * Registration data source over the trading API. It serves a cached country list, the sorted
 * domain countries, the user's current country, legal documents, email checks and sign-up.
 */
package unnamed

import java.util.Optional
import com.miralio.android.pa.domain.model.Country
import com.miralio.android.pa.domain.model.LegalDocument
import io.reactivex.Completable
import io.reactivex.Single
import unnamed.TradingApi.CheckEmailRequest
import unnamed.TradingApi.SignUpRequest
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RegistrationRepository @Inject constructor(
    private val authApi: AuthService2,
    emailValidator: EmailValidator,
    passwordValidator: PasswordValidator2,
    phoneValidator: PhonePattern,
    emailCodeValidator: ContextHolder,
    registrationBackendApi: TradingApi,
    private val mobileApi: TradingApi
) : LegalRepository {

    /**
     * cache() runs the request once, on first subscription, and replays its result or error to
     * every later subscriber. getCountries and getLegalDocument therefore share one fetch.
     */
    private val countryList = mobileApi
        .getRegistrationCountries()
        .cache()

    override fun getCountriesResult(): Single<Optional<Country>> {
        // Gets the current location first, then looks up its country code in the sorted list,
        // giving an empty Optional when no country matches.
        return authApi.getCurrentCountry()
            .flatMap {
                getCountries().map(CountryByCodeFinder(it))
            }
    }

    override fun getLegalDocument(code: String): Single<LegalDocument> {
        return countryList.map(LegalDocumentFinder(code))
    }

    override fun acceptDocument(email: String): Completable {
        // The response body is dropped, so callers see only success or error.
        return mobileApi.validateEmail(CheckEmailRequest(email))
            .ignoreElement()
    }

    override fun submitApplication(email: String, password: String, country: String, cookie: String?): Completable {
        // A null cookie is sent as an empty string.
        return mobileApi.signUp(cookie ?: "", SignUpRequest(email, password, country))
            .ignoreElement()
    }

    override fun getCountries(): Single<List<Country>> {
        return countryList.map(CountryMapper)
            .map(CountrySorter)
    }
}
