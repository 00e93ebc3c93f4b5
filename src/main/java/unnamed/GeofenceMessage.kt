/*
 * Builds a geofence area from a JSON payload: a refresh center, a refresh radius and a list of
 * Region fences. The JvmName annotations expose the getters to Java as refreshCenter,
 * refreshRadius and fences.
 */
package unnamed

import com.salesforce.marketingcloud.location.LatLon
import com.salesforce.marketingcloud.messages.Region
import org.json.JSONException
import org.json.JSONObject

internal class GeofenceMessage(
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("refreshCenter")
    override val center: LatLon,
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("refreshRadius")
    override val radius: Int,
    @get:JvmName("fences")
    val fences: List<Region>
) : GeofenceArea {

    /**
     * Failures while parsing a single Region are caught in parseFences; any other JSONException
     * reaches the caller.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(
        center = parseRefreshCenter(json),
        radius = parseRefreshRadius(json),
        fences = parseFences(json)
    )

    private companion object {
        fun parseFences(json: JSONObject): List<Region> {
            // A missing fences array gives an empty list instead of an error.
            val fencesArray = json.optJSONArray("fences") ?: return emptyList()
            val fenceJsons = (0 until fencesArray.length()).map { i -> fencesArray.getJSONObject(i) }
            val fences = mutableListOf<Region>()
            for (fenceJson in fenceJsons) {
                try {
                    val parsedRegion = Region(fenceJson)
                    fences.add(parsedRegion)
                } catch (e: Exception) {
                    SdkLogger.logException(Region.q.b(), e) {
                        "Unable to parse Region from geofence message payload."
                    }
                }
            }
            return fences
        }
    }
}
