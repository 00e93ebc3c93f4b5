package unnamed

import com.google.gson.annotations.SerializedName

/** Body of the config store's invoice delete call (SettingsApi.deleteInvoice). */
data class DeleteInvoiceRequest(@SerializedName("id") val id: String)
