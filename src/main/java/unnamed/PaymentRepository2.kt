/*
 * Implements the payment repository by calling the payment and trading APIs and turning their
 * responses into domain models through paymentDataMapper, all as RxJava Single or Completable
 * values. Deposits and withdrawals follow the same path. The available methods are listed for the
 * profile's entity and a currency, and a method's property definitions are fetched. The request
 * properties are then validated against those definitions before an invoice is created and later
 * confirmed with a code. Transfers, invoice lookup and cancellation, demo balance changes and file
 * downloads each wrap a single API call.
 */
package unnamed

import android.content.Context
import com.miralio.android.pa.domain.model.Invoice
import com.miralio.android.pa.domain.model.PaymentMethod
import com.miralio.android.pa.domain.model.PaymentMethodProperty
import com.miralio.android.pa.domain.model.Profile
import com.miralio.android.pa.domain.model.TransferProperties
import io.reactivex.Completable
import io.reactivex.Single
import unnamed.PaymentApi.ConfirmationTransferRequest
import unnamed.PaymentApi.CreateTransferInvoiceRequest
import unnamed.PaymentApi.PaymentMethodResponse
import unnamed.PaymentApi.PaymentMethodResponse.Limit
import unnamed.PaymentApi.PaymentMethodResponse.Operation
import unnamed.PaymentApi.ConfirmationWithdrawalRequest
import unnamed.TradingApi.ChangeBalanceRequest
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

class PaymentRepository2 @Inject constructor(
    private val context: Context,
    private val profile: Profile,
    private val paymentApi: PaymentApi,
    invoiceDao: InvoiceDao,
    private val backendApi: TradingApi,
    private val paymentDataMapper: PaymentDataMapper
) : PaymentRepository{
    /**
     * Null lists from the server become empty lists, and the history is sorted newest first by its
     * created timestamp.
     */
    override fun fetchDepositHistory() = paymentApi.getRecentDeposits().map { resp->
        val history = resp.recent.orEmpty().map { paymentDataMapper.toRecentPaymentMethod(it) }.sortedByDescending { it.created.time }
        val methods = resp.methods.orEmpty().map { paymentDataMapper.mapDeposit(it) }
        Pair(history, methods)
    }

    override fun confirmDeposit(invoiceId: Long) = paymentApi.confirmDepositInvoice(invoiceId)
        .map { paymentDataMapper.map(it) }

    /**
     * The response body is discarded, so only success or failure reaches the caller.
     */
    override fun requestTransferInvoice(invoiceId: Long): Completable = paymentApi.sendTransfer(invoiceId).ignoreElement()

    override fun fetchWithdrawHistory() = paymentApi.getRecentWithdrawals().map { resp->
        val history = resp.recent.orEmpty().map { paymentDataMapper.toRecentPaymentMethod(it) }.sortedByDescending { it.created.time }
        val methods = resp.methods.orEmpty().map { paymentDataMapper.mapWithdraw(it) }
        Pair(history, methods)
    }

    override fun downloadFile(link: String): Single<File> {
        return paymentApi.fetchByUrl(link).map { resp ->
            context.filesDir.mkdirs()
            // The file is named after the part of the link after its last "/", or the whole link
            // if it has none. A later download with the same name overwrites the earlier file.
            val targetFile = File(context.filesDir, link.substringAfterLast("/"))
            FileOutputStream(targetFile).use { output -> resp.byteStream().copyTo(output) }
            return@map targetFile
        }
    }

    override fun cancelInvoice(invoiceId: Int) = paymentApi.deleteRecent(invoiceId)

    override fun fetchTransferProperties(accountNumber: String): Single<TransferProperties> {
        return paymentApi.getTransferProperties(accountNumber).map { resp ->
            paymentDataMapper.toTransferProperties(resp, backendApi.getAccounts().blockingGet().map { with(DtoMapper) { it.toAccount() } })
        }
    }

    override fun changeDemoBalance(accountNumber: String, amount: Double) = backendApi.changeBalance(accountNumber, ChangeBalanceRequest(amount)).ignoreElement()

    override fun createDepositInvoice(methodId: Int, properties: Map<String, Any>, recentId: Int?): Single<Invoice> {
        val account = properties["account"] as? String
        // andThen subscribes to the invoice request only after validation completes, so a failed
        // validation sends nothing to the server. The properties are copied, so recent_id is added
        // without changing the caller's map, and only when it is non-null.
        return getDepositProperties(methodId, account, recentId).flatMapCompletable { validateRequiredProperties(it, properties) }
            .andThen(paymentApi.createDepositInvoice(methodId, profile.entity, properties.toMutableMap().also { if (recentId != null) { it["recent_id"] = recentId } }))
            .map { paymentDataMapper.map(it) }
    }

    override fun confirmTransfer(invoiceId: Long, code: String) = paymentApi.confirmTransfer(invoiceId, ConfirmationTransferRequest(code)).map { paymentDataMapper.map(it) }

    override fun getDepositProperties(methodId: Int, account: String?, recentId: Int?): Single<List<PaymentMethodProperty>> {
        return paymentApi.getDepositProperties(methodId, profile.entity, account, recentId).map { paymentDataMapper.map(it) }
    }

    override fun createTransferInvoice(srcAccountNumber: String, destAccountNumber: String, amount: Double) = paymentApi.createTransferInvoice(
        srcAccountNumber,
        CreateTransferInvoiceRequest(destAccountNumber, amount)
    ).map { paymentDataMapper.map(it) }

    override fun confirmWithdrawal(invoiceId: Long, code: String) = paymentApi.confirmWithdrawalInvoice(invoiceId, ConfirmationWithdrawalRequest(code))
        .map { paymentDataMapper.map(it) }

    /**
     * The bitcoin entry is appended before filtering, so it must pass the same checks as the
     * server's methods. A null limitsConflict counts as no conflict.
     */
    override fun fetchAvailableDepositMethods(currency: String, withBitcoin: Boolean): Single<List<PaymentMethod>> {
        return paymentApi.getPaymentMethods(
            profile.entity,
            currency
        ).map { addBitcoinOption(it, withBitcoin) }.map { it.filter { it.allowDeposit && it.deposit != null && it.deposit?.limitsConflict != true }.map { paymentDataMapper.mapDeposit(it) } }
    }

    override fun createWithdrawInvoice(methodId: Int, properties: Map<String, Any>, recentId: Int?): Single<Invoice> {
        val account = properties["account"] as? String
        // This follows the same order as createDepositInvoice: fetch the withdrawal property
        // definitions, validate against them, then create the invoice.
        return getWithdrawProperties(methodId, account, recentId).flatMapCompletable { validateRequiredProperties(it, properties) }
            .andThen(paymentApi.createWithdrawalInvoice(methodId, profile.entity, properties.toMutableMap().also { if (recentId != null) { it["recent_id"] = recentId } }))
            .map { paymentDataMapper.map(it) }

    }

    override fun getWithdrawProperties(methodId: Int, account: String?, recentId: Int?): Single<List<PaymentMethodProperty>> {
        return paymentApi.getWithdrawalProperties(methodId, profile.entity, account, recentId).map { paymentDataMapper.map(it) }
    }

    /**
     * Unlike deposits, no bitcoin entry is added here, and the filter uses the withdrawal flags
     * and operation.
     */
    override fun fetchAvailableWithdrawMethods(currency: String): Single<List<PaymentMethod>> {
        return paymentApi.getPaymentMethods(
            profile.entity,
            currency
        ).map { it.filter { it.allowWithdrawal && it.withdrawal != null && it.withdrawal?.limitsConflict != true }.map { paymentDataMapper.mapWithdraw(it) } }
    }

    override fun fetchInvoiceDetails(invoiceId: Long) =paymentApi.getInvoice(invoiceId).map { paymentDataMapper.map(it) }

    /**
     * When addBitcoin is false the list is returned as it is; otherwise a copy is returned with
     * the bitcoin entry at the end.
     */
    private fun addBitcoinOption(list: List<PaymentMethodResponse>, addBitcoin: Boolean): List<PaymentMethodResponse> {
        if (!addBitcoin) return list
        val btcCurrencyAmount = Limit(0.0, "btc")
        return list.toMutableList().also {
            it.add(PaymentMethodResponse("BTC", "Bitcoin", true, false, Operation(btcCurrencyAmount, btcCurrencyAmount, 0, "bitcoin", null, null, "Instant"), null, -1, "emoney", "direct",0))
        }
    }

    /**
     * A required property fails if it is missing from the request or is present as a blank String,
     * while non-String values always pass. Every failure is gathered before anything is thrown.
     * For example, a missing "amount" and a "name" of "  " give {amount: "[amount] must be set",
     * name: "[name] must be set"}.
     */
    private fun validateRequiredProperties(methodProps: List<PaymentMethodProperty>, requestProps: Map<String, Any>) = Completable.fromAction {
        methodProps.filter { it.required }.filter { property ->
            if (requestProps.containsKey(property.name)) {
                val value = requestProps[property.name]
                if (value is String) {
                    value.isBlank()
                } else {
                    false
                }
            } else {
                true
            }
        }.associate { it.name to "[${it.name}] must be set" }.let {
            if (it.isNotEmpty()) {
                // An exception thrown inside fromAction becomes this Completable's error, which
                // stops the invoice chain that follows it.
                throw ValidationException(it)
            }
        }
    }
}
