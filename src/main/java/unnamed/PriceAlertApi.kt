/*
 * Retrofit interface for price alerts that lists, creates and deletes them through suspend calls,
 * with Gson matching JSON fields by their SerializedName keys. Creating an alert posts an
 * AddPriceAlertRequest and gets a list of alerts back. Deleting returns a bare Response, so the
 * caller can inspect the status code.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PriceAlertApi {
    @GET("price-alert/")
    suspend fun getPriceAlerts(): List<DataPriceAlert>

    @DELETE("price-alert/{uuid}")
    suspend fun deletePriceAlert(@Path("uuid") uuid: String): Response<Unit>

    @POST("price-alert/")
    suspend fun addPriceAlert(@Body params: AddPriceAlertRequest): List<DataPriceAlert>

    data class AddPriceAlertRequest(
        @SerializedName("instrument") val instrument: String,
        @SerializedName("price_type") val type: String,
        @SerializedName("price") val price: Double,
        @SerializedName("is_repeated") val isRepeated: Boolean,
        @SerializedName("valid_period") val validPeriod: Int
    )

    /**
     * Every field has a default, so Gson can build an instance even when a field is missing from
     * the JSON. In that case executed stays null.
     */
    data class DataPriceAlert(
        @SerializedName("uuid")
        var uuid: String? = null,

        @SerializedName("instrument")
        var instrument: String? = null,

        @SerializedName("price_type")
        var type: String? = null,

        @SerializedName("price")
        var price: Double = 0.0,

        @SerializedName("is_repeated")
        var isRepeated: Boolean = false,

        @SerializedName("created_at")
        var createdAt: String? = null,

        @SerializedName("executed_at")
        var executedAt: String? = null,

        @SerializedName("executed")
        var executed: Boolean? = null,

        @SerializedName("expiration_at")
        var expirationAt: String? = null
    )
}
