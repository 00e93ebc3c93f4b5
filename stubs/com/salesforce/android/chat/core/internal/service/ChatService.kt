// Stand-in for the Salesforce chat SDK's chat service (com.salesforce.service:chat-core), which no registry here
// serves. A plain Android Service that the app's chat manager runs in; it binds to nothing and connects nowhere.
package com.salesforce.android.chat.core.internal.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class ChatService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
