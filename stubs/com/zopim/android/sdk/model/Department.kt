// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: a chat department and its
// agents' status (the four states the app maps to colours).
package com.zopim.android.sdk.model

class Department(val name: String?, val status: Status?) {
    enum class Status { ONLINE, OFFLINE, AWAY, UNKNOWN }
}
