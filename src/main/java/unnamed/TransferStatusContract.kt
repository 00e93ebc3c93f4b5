package unnamed

import io.reactivex.Single

/**
 * The status step of a transfer: the confirmed transfer with its final invoice.
 */
interface TransferStatusContract {

    fun access(): Single<TransferModel>
}
