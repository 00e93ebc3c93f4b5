/*
 * Holds one record mapped by Gson, each property bound to its snake_case JSON name; every property
 * is nullable except entityId, which is a plain Int.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class DataDirectionChange(
    @SerializedName("push_id")
    var pushId: String?,
    @SerializedName("image")
    var image: String?,
    @SerializedName("our_preference")
    var ourPreference: Map<String?, String?>?,
    @SerializedName("actions")
    var actions: List<String?>?,
    @SerializedName("instrument")
    var instrument: String?,
    @SerializedName("entity_id")
    var entityId: Int,
    @SerializedName("time_frame")
    var timeFrame: String?
)
