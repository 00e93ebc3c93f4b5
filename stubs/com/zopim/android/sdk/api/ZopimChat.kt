// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves.
// Configuration calls are accepted and kept nowhere; resume always gives an UninitializedChat, so the app sees a chat
// that never connects and shows its own fallback.
package com.zopim.android.sdk.api

import android.app.Activity
import com.zopim.android.sdk.model.VisitorInfo

object ZopimChat {

    /** The chat configuration the app builds before it opens the chat screen. */
    class DefaultConfig internal constructor(val accountKey: String) {
        private val tags = ArrayList<String>()
        var department: String? = null
            private set

        fun tags(vararg tags: String): DefaultConfig = apply { this.tags += tags }

        fun department(department: String?): DefaultConfig = apply { this.department = department }
    }

    @JvmStatic
    fun init(accountKey: String): DefaultConfig = DefaultConfig(accountKey)

    /** Accepted and ignored: there is no chat service to tell. */
    @JvmStatic
    fun setVisitorInfo(visitorInfo: VisitorInfo) {}

    @JvmStatic
    fun resume(activity: Activity): Chat = UninitializedChat()
}
