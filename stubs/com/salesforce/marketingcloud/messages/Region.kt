// Stand-in for the Salesforce Marketing Cloud SDK's region (com.salesforce.marketingcloud:marketingcloudsdk), which no
// registry here serves: a circle (center, radius in metres) that can be switched on and off. The member names are the
// ones the app's callers use: a(Boolean) sets and b() reads the enabled flag; q.a(center, radius) makes a region and
// q.b() gives the log tag. From JSON it reads {"center": {"latitude": .., "longitude": ..}, "radius": ..}
// (a missing field throws JSONException).
package com.salesforce.marketingcloud.messages

import com.salesforce.marketingcloud.location.LatLon
import org.json.JSONObject

class Region(val center: LatLon, val radius: Int) {

    private var enabled = false

    constructor(json: JSONObject) : this(LatLon(json.getJSONObject("center")), json.getInt("radius"))

    fun a(enabled: Boolean) {
        this.enabled = enabled
    }

    fun b(): Boolean = enabled

    companion object q {
        fun a(center: LatLon, radius: Int): Region = Region(center, radius)

        fun b(): String = "Region"
    }
}
