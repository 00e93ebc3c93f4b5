// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: the chat connection state.
package com.zopim.android.sdk.model

class Connection(val status: Status) {
    enum class Status { CONNECTED, DISCONNECTED }
}
