package unnamed

import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The user's settings kept on the server (the config store, NetworkModule's `…/api/configs-store/`):
 * one JSON object of named values (watch list, deposit invoices, flags …).
 */
interface SettingsApi {

    @GET("settings/")
    suspend fun getAll(): Map<String, JsonElement>

    /**
     * Merges the given keys into the stored settings.
     */
    @POST("settings/")
    suspend fun putSettings(@Body settings: JsonElement)

    @POST("settings/invoices/delete/")
    suspend fun deleteInvoice(@Body request: DeleteInvoiceRequest)
}
