package unnamed

import com.miralio.android.pa.domain.model.Invoice
import com.miralio.android.pa.domain.model.Payment
import com.miralio.android.pa.domain.model.PaymentMethod
import com.miralio.android.pa.domain.model.PaymentMethodProperty
import com.miralio.android.pa.domain.model.RecentPaymentMethod
import com.miralio.android.pa.domain.model.TransferProperties
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

/**
 * Deposits, withdrawals and transfers through the payment service (PSP): methods, their form
 * properties, invoices and their confirmation, and the demo balance.
 */
interface PaymentRepository {

    /**
     * The recently used deposit methods (newest first) and all deposit methods.
     */
    fun fetchDepositHistory(): Single<Pair<List<RecentPaymentMethod>, List<PaymentMethod>>>

    fun fetchWithdrawHistory(): Single<Pair<List<RecentPaymentMethod>, List<PaymentMethod>>>

    /**
     * The deposit methods open to [accountNumber]; [withBitcoin] adds the Bitcoin method.
     */
    fun fetchAvailableDepositMethods(accountNumber: String, withBitcoin: Boolean): Single<List<PaymentMethod>>

    fun fetchAvailableWithdrawMethods(accountNumber: String): Single<List<PaymentMethod>>

    /**
     * The form fields of a deposit by method [methodId] ([recentId]: prefilled from a recent one).
     */
    fun getDepositProperties(methodId: Int, account: String?, recentId: Int?): Single<List<PaymentMethodProperty>>

    fun getWithdrawProperties(methodId: Int, account: String?, recentId: Int?): Single<List<PaymentMethodProperty>>

    fun createDepositInvoice(methodId: Int, properties: Map<String, Any>, recentId: Int?): Single<Invoice>

    fun createWithdrawInvoice(methodId: Int, properties: Map<String, Any>, recentId: Int?): Single<Invoice>

    /**
     * Confirms a deposit invoice; the result says how the payment goes on (web page, PDF, QR
     * code, or done).
     */
    fun confirmDeposit(invoiceId: Long): Single<Payment>

    /**
     * Confirms a withdrawal invoice with the code the user received.
     */
    fun confirmWithdrawal(invoiceId: Long, code: String): Single<Pair<Invoice?, Payment?>>

    fun fetchInvoiceDetails(invoiceId: Long): Single<Invoice>

    /**
     * Removes a recently used payment method.
     */
    fun cancelInvoice(invoiceId: Int): Completable

    fun fetchTransferProperties(accountNumber: String): Single<TransferProperties>

    fun createTransferInvoice(srcAccountNumber: String, destAccountNumber: String, amount: Double): Single<Invoice>

    /**
     * Sends (again) the confirmation code of a transfer invoice.
     */
    fun requestTransferInvoice(invoiceId: Long): Completable

    fun confirmTransfer(invoiceId: Long, code: String): Single<Invoice>

    /**
     * Adds [amount] (negative: takes it) to a demo account's balance.
     */
    fun changeDemoBalance(accountNumber: String, amount: Double): Completable

    /**
     * Downloads an invoice document into the app's files.
     */
    fun downloadFile(link: String): Single<File>
}
