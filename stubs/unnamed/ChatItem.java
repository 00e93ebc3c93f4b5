// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core), which no registry here serves;
// named as the app's copies of the SDK's classes call it: an item of the chat feed.
package unnamed;

import java.util.Date;

public interface ChatItem {
    String getId();

    Date getTimestamp();
}
