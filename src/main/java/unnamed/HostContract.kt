package unnamed

import io.reactivex.Completable

/**
 * The host of the passwords form: it applies the trading and investor passwords the user entered,
 * to a new account or to an existing one.
 */
interface HostContract {
    fun changePassword(pass: String, invPass: String): Completable
}
