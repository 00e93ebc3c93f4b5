/*
 * Reads refresh center and radius from JSON; a missing key throws JSONException.
 */
package unnamed

import com.salesforce.marketingcloud.location.LatLon
import org.json.JSONObject

@get:JvmName("-refreshCenter")
val JSONObject.refreshCenter: LatLon get() = this.getJSONObject("refreshCenter").let { LatLon(it) }

@get:JvmName("-refreshRadius")
val JSONObject.refreshRadius: Int get() = this.getInt("refreshRadius")
