/*
 * Declares the Retrofit calls to the push service's device endpoints as suspend functions, with
 * bodies mapped by Gson to snake_case keys. A device is first registered through fetchCode. The
 * code it returns is the device_id that the other three calls put in their path.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The push service's devices: their token registration and their notification filters.
 */
interface FiltersApi {

    /**
     * Reads the device's seven on/off switches, returned as FiltersDto.
     */
    @GET("devices/{device_id}/filters/")
    suspend fun fetchFilters(@Path("device_id") deviceId: String): FiltersDto

    /**
     * Targets the device record itself, not its filters path. It stores the package, language and
     * FCM token under an existing id.
     */
    @PUT("devices/{device_id}/")
    suspend fun saveFilters(@Path("device_id") deviceId: String, @Body request: SaveFiltersRequest)

    /**
     * Always sends all seven switches, because no field of FiltersRequest can be null.
     */
    @PATCH("devices/{device_id}/filters/")
    suspend fun updateFilters(@Path("device_id") deviceId: String, @Body request: FiltersRequest)

    /**
     * Registers a device; the code in the answer is its id from then on.
     */
    @POST("devices/")
    suspend fun fetchCode(@Body request: CodeRequest): CodeResponse

    /**
     * Has the same seven keys as FiltersRequest, so a fetched set can be sent back field by field.
     */
    data class FiltersDto(
        @SerializedName("news_enabled") val newsEnabled: Boolean,
        @SerializedName("calendar_enabled") val calendarEnabled: Boolean,
        @SerializedName("signals_enabled") val signalsEnabled: Boolean,
        @SerializedName("finance_enabled") val financeEnabled: Boolean,
        @SerializedName("trading_enabled") val tradingEnabled: Boolean,
        @SerializedName("push_enabled") val pushEnabled: Boolean,
        @SerializedName("price_enabled") val priceEnabled: Boolean
    )

    data class FiltersRequest(
        @SerializedName("news_enabled") val newsEnabled: Boolean,
        @SerializedName("calendar_enabled") val calendarEnabled: Boolean,
        @SerializedName("signals_enabled") val signalsEnabled: Boolean,
        @SerializedName("finance_enabled") val financeEnabled: Boolean,
        @SerializedName("trading_enabled") val tradingEnabled: Boolean,
        @SerializedName("push_enabled") val pushEnabled: Boolean,
        @SerializedName("price_enabled") val priceEnabled: Boolean
    )

    data class SaveFiltersRequest(
        @SerializedName("package_id") val packageId: String,
        @SerializedName("language") val language: String,
        @SerializedName("fcm_token") val fcmToken: String
    )

    /**
     * Carries the same keys as SaveFiltersRequest, and the order of fields in the class does not
     * change the JSON.
     */
    data class CodeRequest(
        @SerializedName("fcm_token") val fcmToken: String,
        @SerializedName("language") val language: String,
        @SerializedName("package_id") val packageId: String
    )

    data class CodeResponse(@SerializedName("code") val code: String)
}
