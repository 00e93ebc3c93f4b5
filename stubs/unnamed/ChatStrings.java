// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core / service-common), which no registry
// here serves; named as the app's copies of the SDK's classes call it: the SDK's string ids (in the app's R).
package unnamed;

import com.miralio.trader.watch.R;

public final class ChatStrings {
    public static final int chat_service_title = R.string.chat_service_title;
    public static final int chat_service_description = R.string.chat_service_description;
    public static final int chat_service_notification_channel_id = R.string.chat_service_notification_channel_id;
    public static final int chat_service_notification_channel_name = R.string.chat_service_notification_channel_name;

    private ChatStrings() {
    }
}
