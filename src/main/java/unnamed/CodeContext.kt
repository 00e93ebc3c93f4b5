package unnamed

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * What the code confirmation screen asks of the flow that opened it. [tag] names the operation
 * being confirmed (e.g. a password or leverage change).
 */
interface CodeContext {

    /** Whether a resend countdown runs for the operation, so resend starts disabled. */
    fun isResendTimerActive(tag: String): Boolean

    /** The seconds left until the code can be sent again; 0 enables resend. */
    fun resendTimer(tag: String): Observable<Int>

    fun resendCode(tag: String): Completable

    /** Completes when the server accepted [code]; fails with a ValidationException if it was rejected. */
    fun confirmCode(code: String, tag: String): Completable
}
