/*
 * Gives Java callers static entry points for a Marketing Cloud NotificationMessage: get a possibly
 * null one from a message with its region or from a payload map, or set its notification id.
 */
package unnamed

import com.salesforce.marketingcloud.messages.Message
import com.salesforce.marketingcloud.messages.Region
import com.salesforce.marketingcloud.notifications.NotificationMessage

class SalesforceNotifications {
    companion object {
        @JvmStatic
        fun fromMessage(message: Message, region: Region): NotificationMessage? =
            NotificationMessage.z.a(message, region)

        @JvmStatic
        fun fromPayload(message: Map<String, String>?): NotificationMessage? =
            NotificationMessage.z.b(message)

        @JvmStatic
        fun setNotificationId(message: NotificationMessage, notificationId: Int) {
            message.j(notificationId)
        }
    }
}
