/*
 * Proximity zone built from a JSON payload, holding a refresh center, a refresh radius and beacon
 * regions, with center and radius exposed to GeofenceArea. The JSON constructor passes the same
 * object to a separate parse function for each field. Beacon entries whose Region constructor
 * throws are logged and dropped, so the rest of the zone still loads.
 */
package unnamed

import com.salesforce.marketingcloud.location.LatLon
import com.salesforce.marketingcloud.messages.Region
import org.json.JSONException
import org.json.JSONObject

internal class ProximityZone(
    @get:JvmName("refreshCenter")
    val refreshCenter: LatLon,
    @get:JvmName("refreshRadius")
    val refreshRadius: Int,
    @get:JvmName("beacons")
    val beacons: List<Region>
) : GeofenceArea {

    /**
     * Refresh center and radius double as the GeofenceArea center and radius.
     */
    override val center: LatLon get() = refreshCenter

    override val radius: Int get() = refreshRadius

    @Throws(JSONException::class)
    internal constructor(proximityJsonObject: JSONObject) : this(
        parseCenter(proximityJsonObject),
        parseRadius(proximityJsonObject),
        parseRegions(proximityJsonObject)
    )

    companion object {
        private fun parseRegions(proximityJsonObject: JSONObject): List<Region> {
            // A missing or non-array "beacons" value yields an empty list.
            val regionsArray = proximityJsonObject.optJSONArray("beacons")

            return if (regionsArray != null) {
                (0 until regionsArray.length())
                    .map { regionsArray.getJSONObject(it) }.mapNotNull { beaconJsonObject ->
                        try {
                            Region(beaconJsonObject)
                        } catch (e: Exception) {
                            SdkLogger.logException(Region.q.b(), e) { "Unable to parse Region from proximity message payload." }
                            // A null here is removed by mapNotNull.
                            null
                        }
                    }
            } else {
                emptyList()
            }
        }
    }
}
