// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core / service-common), which no registry
// here serves; named as the app's copies of the SDK's classes call it: the SDK's drawable ids (in the app's R).
package unnamed;

import com.miralio.trader.watch.R;

public final class ChatDrawables {
    public static final int salesforce_chat_service_icon = R.drawable.salesforce_chat_service_icon;

    private ChatDrawables() {
    }
}
