// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves.
// The only chat the stand-in ever hands out: never initialized, never connected; every call is accepted and ignored.
package com.zopim.android.sdk.api

class UninitializedChat : Chat {
    override fun endChat() {}
    override fun setEmail(email: String) {}
    override fun setName(name: String) {}
}
