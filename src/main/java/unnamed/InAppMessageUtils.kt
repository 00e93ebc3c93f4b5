/*
 * Static helpers, callable from Java through @JvmStatic on the Helper companion, that wrap
 * InAppMessage calls returning a CloseButton, a JSONObject and a String.
 */
package unnamed

import com.salesforce.marketingcloud.messages.iam.InAppMessage
import org.json.JSONObject

class InAppMessageUtils {
    companion object Helper {

        @JvmStatic
        fun getCloseButton(): InAppMessage.CloseButton {
            return InAppMessage.CloseButton.b.a()
        }

        @JvmStatic
        fun toJson(message: InAppMessage): JSONObject {
            return message.b()
        }

        @JvmStatic
        fun getMessageId(message: InAppMessage): String {
            return message.a()
        }
    }

}
