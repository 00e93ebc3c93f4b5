package unnamed

import io.reactivex.Completable

/**
 * What the sign-up steps hand to the sign-up flow: the country, then the e-mail (checked before it
 * is taken), then the password, which starts the registration.
 */
interface SignUpContext {

    fun setCountry(country: CountryModel)

    fun setEmail(email: String): Completable

    fun setPassword(password: String): Completable
}
