// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves.
// Its data source reports a chat that is not connected and has no departments (so no agent is available); observers
// are accepted and never called, since nothing ever changes.
package com.zopim.android.sdk.api

import android.app.Activity
import com.zopim.android.sdk.data.observers.ConnectionObserver
import com.zopim.android.sdk.data.observers.DepartmentsObserver
import com.zopim.android.sdk.model.Connection
import com.zopim.android.sdk.model.Department

object ZopimChatApi {

    class DataSource internal constructor() {
        val connection: Connection = Connection(Connection.Status.DISCONNECTED)

        /** Always empty: no department, so no agent, is ever online. */
        val departments: MutableMap<String, Department>
            get() = LinkedHashMap()

        fun addConnectionObserver(observer: ConnectionObserver?) {}
        fun deleteConnectionObserver(observer: ConnectionObserver?) {}
        fun addDepartmentsObserver(observer: DepartmentsObserver?) {}
        fun deleteDepartmentsObserver(observer: DepartmentsObserver?) {}
    }

    private val DATA_SOURCE = DataSource()

    @JvmStatic
    fun getDataSource(): DataSource = DATA_SOURCE

    @JvmStatic
    fun resume(activity: Activity): Chat? = UninitializedChat()
}
