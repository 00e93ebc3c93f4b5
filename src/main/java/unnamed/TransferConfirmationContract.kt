package unnamed

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The confirmation step of a transfer: the transfer being confirmed, and the request of its
 * confirmation code (which opens the code step).
 */
interface TransferConfirmationContract {

    fun access(): Single<TransferModel>

    fun requestCodeAndOpen(): Completable
}
