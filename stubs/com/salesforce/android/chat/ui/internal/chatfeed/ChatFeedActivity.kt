// Stand-in for the Salesforce chat SDK's chat feed screen (com.salesforce.service:chat-ui), which no registry here
// serves. There is no chat session behind it, so it closes at once and the app's own screen stays in front.
package com.salesforce.android.chat.ui.internal.chatfeed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class ChatFeedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
