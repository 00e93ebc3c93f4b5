// Stand-in for the Salesforce Marketing Cloud SDK's in-app message (com.salesforce.marketingcloud:marketingcloudsdk),
// which no registry here serves: an id and its JSON form, under the member names the app's callers use (a() the id,
// b() the JSON, CloseButton.b.a() a close button).
package com.salesforce.marketingcloud.messages.iam

import org.json.JSONObject

class InAppMessage(private val id: String, private val json: JSONObject) {

    fun a(): String = id

    fun b(): JSONObject = json

    class CloseButton {
        companion object b {
            fun a(): CloseButton = CloseButton()
        }
    }
}
