// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: a listener for the chat
// departments that the app subclasses. The stand-in has no departments, so it is never called.
package com.zopim.android.sdk.data.observers

import com.zopim.android.sdk.model.Department

abstract class DepartmentsObserver {
    abstract fun update(t: MutableMap<String, Department>?)
}
