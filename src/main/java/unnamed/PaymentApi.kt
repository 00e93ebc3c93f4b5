/*
 * Declares a Retrofit service for deposits, withdrawals, transfers, currency conversion and saved
 * recent entries, along with the Gson-mapped request and response classes nested inside it. Each
 * call returns an RxJava Single, or a Completable when no body is read. A typical flow reads the
 * methods or the form definitions for one, posts a filled map or request to create an invoice,
 * then confirms that invoice by its Long id. Confirmation replies can carry a redirect URL with
 * form params, a PDF link or a QR code string. Relative paths resolve against the base URL of the
 * Retrofit instance that builds this interface.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.util.Date
import io.reactivex.Single
import io.reactivex.Completable
import okhttp3.ResponseBody
import retrofit2.http.Query
import retrofit2.http.Body
import retrofit2.http.Url
import retrofit2.http.Path
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.DELETE

interface PaymentApi {


    /**
     * Saved recent entries and the method list arrive together in one RecentListResponse.
     */
    @GET("recent/deposit/")
    fun getRecentDeposits(): Single<RecentListResponse>

    /**
     * Retrofit leaves out a query parameter whose value is null. For example,
     * getDepositProperties(3, 1, null) requests invoice/deposit/?group_id=3&entity=1.
     */
    @GET("invoice/deposit/")
    fun getDepositProperties(
        @Query("group_id") groupId: Int,
        @Query("entity") entity: Int,
        @Query("account") accountId: String?,
        @Query("recent_id") recentId: Int? = null
    ): Single<PaymentMethodPropertiesResponse>

    @POST("invoice/deposit/")
    fun createDepositInvoice(
        @Query("group_id") groupId: Int,
        @Query("entity") entity: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Single<InvoiceResponse>

    @POST("invoice/withdrawal/")
    fun createWithdrawalInvoice(
        @Query("group_id") groupId: Int,
        @Query("entity") entity: Int,
        @Body data: Map<String, @JvmSuppressWildcards Any>
    ): Single<InvoiceResponse>

    @GET("invoice/{id}")
    fun getInvoice(@Path("id") invoiceId: Long): Single<InvoiceResponse>

    /**
     * Completable reports only success or error, and any response body is discarded.
     */
    @DELETE("recent/{id}/")
    fun deleteRecent(@Path("id") recentId: Int): Completable

    @POST("exchange/convert/")
    fun convertCurrency(@Body data: ConvertRequest): Single<ConvertResponse>

    /**
     * Sends no body: the invoice id in the path is the whole request.
     */
    @POST("invoice/{id}/deposit/confirm/")
    fun confirmDepositInvoice(
        @Path("id") invoiceId: Long
    ): Single<InvoiceConfirmationResponse>

    @GET
    fun fetchByUrl(@Url url: String): Single<ResponseBody>

    @GET("invoice/withdrawal/")
    fun getWithdrawalProperties(
        @Query("group_id") groupId: Int,
        @Query("entity") entity: Int,
        @Query("account") accountId: String?,
        @Query("recent_id") recentId: Int? = null
    ): Single<PaymentMethodPropertiesResponse>

    /**
     * Unlike the deposit confirmation, this one posts a code in the body.
     */
    @POST("invoice/{id}/withdrawal/confirm/")
    fun confirmWithdrawalInvoice(
        @Path("id") invoiceId: Long,
        @Body confirmationData: ConfirmationWithdrawalRequest
    ): Single<WithdrawalConfirmationResponse>

    /**
     * accountNumber is non-null here, so the account query is always present.
     */
    @GET("groups/")
    fun getPaymentMethods(
        @Query("entity") entity: Int,
        @Query("account") accountNumber: String
    ): Single<List<PaymentMethodResponse>>

    @GET("recent/withdrawal/")
    fun getRecentWithdrawals(): Single<RecentListResponse>

    @POST("transfers/send/{invoiceId}/")
    fun sendTransfer(@Path("invoiceId") invoiceId: Long): Single<ResponseBody>

    @POST("transfers/confirm/{invoiceId}/")
    fun confirmTransfer(
        @Path("invoiceId") invoiceId: Long,
        @Body confirmationData: ConfirmationTransferRequest
    ): Single<InvoiceResponse>


    /**
     * The same transfers/{accountNumber}/ path serves GET for properties and POST for creating the
     * invoice.
     */
    @GET("transfers/{accountNumber}/")
    fun getTransferProperties(
        @Path("accountNumber") accountNumber: String
    ): Single<TransferPropertiesResponse>

    @POST("transfers/{accountNumber}/")
    fun createTransferInvoice(
        @Path("accountNumber") accountNumber: String,
        @Body data: CreateTransferInvoiceRequest
    ): Single<InvoiceResponse>



    data class CreateTransferInvoiceRequest(
        @SerializedName("destination") val destination: String,
        @SerializedName("amount") val amount: Double
    )


    /**
     * Every constructor parameter has a default, so Kotlin emits a no-arg constructor that Gson
     * runs. Keys missing from the JSON therefore stay null.
     */
    data class TransferPropertiesResponse(
        @SerializedName("destinations") var destinations: List<TransferDestinationData>? = null,
        @SerializedName("limits") var limits: Map<String, TransferLimitsData>? = null,
        @SerializedName("currency") var currency: String? = null
    )

    data class TransferDestinationData(
        @SerializedName("trading_account_number") var number: String? = null
    )

    /**
     * min and max fall back to 0.0 when the JSON omits them.
     */
    data class TransferLimitsData(
        @SerializedName("min") var min: Double = 0.0,
        @SerializedName("max") var max: Double = 0.0
    )

    data class ConfirmationTransferRequest(
        @SerializedName("code") val code: String
    )


    /**
     * This class has no no-arg constructor, so Gson builds it without running the Kotlin
     * constructor. A field absent from the JSON is then null despite its non-null Kotlin type.
     */
    data class PaymentMethodResponse(
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String,
        @SerializedName("allow_deposit") val allowDeposit: Boolean,
        @SerializedName("allow_withdrawal") val allowWithdrawal: Boolean,
        @SerializedName("deposit") val deposit: Operation?,
        @SerializedName("withdrawal") val withdrawal: Operation?,
        @SerializedName("id") val id: Int,
        @SerializedName("type") val type: String,
        @SerializedName("payment_type") val processingType: String,
        @SerializedName("priority") val priority: Int
    ) {
        // The limit appears twice: termSeconds holds it as a number and term as a string. required
        // is nullable and may be absent.
        data class Operation(
            @SerializedName("min_limit") val minLimit: Limit,
            @SerializedName("max_limit") val maxLimit: Limit,
            @SerializedName("term_seconds") val termSeconds: Long,
            @SerializedName("description") val description: String,
            @SerializedName("limits_conflict") val limitsConflict: Boolean?,
            @SerializedName("required") val required: List<String>?,
            @SerializedName("term") val term: String
        )

        data class Limit(
            @SerializedName("amount") val amount: Double,
            @SerializedName("currency") val currency: String
        )
    }



    /**
     * Maps each string key to a set of property definitions plus the names listed as required.
     */
    data class PaymentMethodPropertiesResponse(
        @SerializedName("definitions") var definitions: Map<String, PaymentMethodPropertiesData>? = null
    )

    data class ConfirmationWithdrawalRequest(
        @SerializedName("code") val code: String
    )

    /**
     * The JSON key "redirect" fills the confirmation field.
     */
    data class WithdrawalConfirmationResponse(
        @SerializedName("invoice") var invoice: InvoiceResponse? = null,
        @SerializedName("redirect") var confirmation: InvoiceConfirmationResponse? = null
    )

    data class PaymentMethodPropertiesData(
        @SerializedName("properties") var properties: Map<String, PropertyDetails>? = null,
        @SerializedName("required") var required: List<String>? = null
    )

    /**
     * enum, enumDetails and enumNames are parallel optional lists describing allowed values.
     * maxLength stays null when no limit is sent.
     */
    data class PropertyDetails(
        @SerializedName("title") var title: String? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("format") var format: String? = null,
        @SerializedName("enum") var `enum`: List<String>? = null,
        @SerializedName("enumDetails") var enumDetails: List<MutableMap<String, String>>? = null,
        @SerializedName("enumNames") var enumNames: List<String>? = null,
        @SerializedName("maxLength") var maxLength: Int? = null
    )

    /**
     * The JSON key "recents" fills the singular recent field.
     */
    data class RecentListResponse(
        @SerializedName("recents") var recent: List<RecentData>? = null,
        @SerializedName("methods") var methods: List<PaymentMethodResponse>? = null
    )

    /**
     * id and methodId default to 0 when absent, so a 0 cannot be told apart from a missing value.
     */
    data class RecentData(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("created") var created: String? = null,
        @SerializedName("method_id") var methodId: Int = 0,
        @SerializedName("properties") var properties: List<Property>? = null
    )

    data class Property(
        @SerializedName("name") var name: String? = null,
        @SerializedName("value") var value: String? = null,
        @SerializedName("display_value") var displayValue: String? = null
    )

    /**
     * date_time becomes a Date through Gson's date handling, whose accepted format is set on the
     * Gson instance.
     */
    data class InvoiceResponse(
        @SerializedName("id") var id: Long = 0,
        @SerializedName("account") var accountNumber: String? = null,
        @SerializedName("date_time") var date: Date? = null,
        @SerializedName("account_sum") var accountDetails: Details? = null,
        @SerializedName("operation_sum") var operationDetails: Details? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("status") var status: String? = null
    ) {
        // Used for both account_sum and operation_sum. amount and commission default to 0.0 when
        // missing.
        data class Details(
            @SerializedName("amount") var amount: Double = 0.0,
            @SerializedName("currency") var currency: String? = null,
            @SerializedName("commission") var commission: Double = 0.0
        )
    }

    /**
     * pdf fills link and qr_code fills base64String. Any field the server leaves out stays null.
     */
    data class InvoiceConfirmationResponse(
        @SerializedName("method") var method: String? = null,
        @SerializedName("payment_type") var type: String? = null,
        @SerializedName("url") var url: String? = null,
        @SerializedName("params") var params: Map<String, String>? = null,
        @SerializedName("pdf") var link: String? = null,
        @SerializedName("qr_code") var base64String: String? = null
    )

    /**
     * The top-level currency is the target. For example, converting 100.0 USD to EUR sends
     * {"source":{"amount":100.0,"currency":"USD"},"currency":"EUR"}.
     */
    data class ConvertRequest(
        @SerializedName("source") val source: Source,
        @SerializedName("currency") val currency: String
    ) {
        data class Source(
            @SerializedName("amount") val amount: Double,
            @SerializedName("currency") val currency: String
        )
    }

    data class ConvertResponse(
        @SerializedName("amount") var amount: Double = 0.0,
        @SerializedName("currency") var currency: String? = null
    )

    /**
     * message maps each key to a list of message strings and is null when the error body has no
     * message object.
     */
    data class ApiError(
        @SerializedName("message") var message: MutableMap<String,List<String>>? = null
    )
}
