// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: a connection listener
// that the app subclasses. The stand-in never connects, so it is never called.
package com.zopim.android.sdk.data.observers

import com.zopim.android.sdk.model.Connection

abstract class ConnectionObserver {
    abstract fun update(connection: Connection)
}
