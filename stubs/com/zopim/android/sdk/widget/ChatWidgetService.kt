// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: the floating chat widget.
// The stand-in has no widget, so disabling it does nothing.
package com.zopim.android.sdk.widget

class ChatWidgetService private constructor() {
    companion object {
        @JvmStatic
        fun disable() {}
    }
}
