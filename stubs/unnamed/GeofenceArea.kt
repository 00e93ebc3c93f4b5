// Stand-in for the Salesforce Marketing Cloud SDK's region-refresh message parts (the SDK is not served here), under
// the names the app's copies of the SDK's geofence and proximity messages (GeofenceMessage.kt, ProximityZone.kt) use:
// the area around the device within which the SDK's regions were fetched, read from the message JSON
// {"refreshCenter": {"latitude": .., "longitude": ..}, "refreshRadius": ..} (a missing field throws JSONException).
package unnamed

import com.salesforce.marketingcloud.location.LatLon
import org.json.JSONObject

interface GeofenceArea {
    /** The centre of the area. */
    val center: LatLon

    /** Its radius in metres. */
    val radius: Int
}

fun parseRefreshCenter(json: JSONObject): LatLon = LatLon(json.getJSONObject("refreshCenter"))

fun parseRefreshRadius(json: JSONObject): Int = json.getInt("refreshRadius")

fun parseCenter(json: JSONObject): LatLon = parseRefreshCenter(json)

fun parseRadius(json: JSONObject): Int = parseRefreshRadius(json)
