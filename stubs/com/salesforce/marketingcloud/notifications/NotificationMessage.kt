// Stand-in for the Salesforce Marketing Cloud SDK's notification (com.salesforce.marketingcloud:marketingcloudsdk),
// which no registry here serves. z.a(message, region) wraps a message for a region; z.b(payload) recognises no push
// payload (there is no Marketing Cloud behind the stand-in) and gives null; j(id) sets the notification id.
package com.salesforce.marketingcloud.notifications

import com.salesforce.marketingcloud.messages.Message
import com.salesforce.marketingcloud.messages.Region

class NotificationMessage(val message: Message, val region: Region) {

    var notificationId: Int = 0
        private set

    fun j(notificationId: Int) {
        this.notificationId = notificationId
    }

    companion object z {
        fun a(message: Message, region: Region): NotificationMessage? = NotificationMessage(message, region)

        fun b(payload: Map<String, String>?): NotificationMessage? = null
    }
}
