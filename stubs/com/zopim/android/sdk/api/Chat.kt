// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: the chat handle that
// ZopimChat.resume and ZopimChatApi.resume give. There is no chat service behind it.
package com.zopim.android.sdk.api

interface Chat {
    fun endChat()
    fun setEmail(email: String)
    fun setName(name: String)
}
