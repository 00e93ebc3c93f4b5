// Stand-in for the Salesforce Marketing Cloud SDK's location value (com.salesforce.marketingcloud:marketingcloudsdk),
// which no registry here serves: a latitude/longitude pair, read from JSON {"latitude": .., "longitude": ..}
// (a missing or non-numeric field throws JSONException).
package com.salesforce.marketingcloud.location

import org.json.JSONObject

class LatLon(val latitude: Double, val longitude: Double) {
    constructor(json: JSONObject) : this(json.getDouble("latitude"), json.getDouble("longitude"))
}
