// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core), which no registry here serves;
// named as the app's copies of the SDK's classes call it: details the visitor gave (field name to value).
package unnamed;

import java.util.Collections;
import java.util.Map;

public class ChatUserInfo {
    private final Map<String, String> details;

    public ChatUserInfo(Map<String, String> details) {
        this.details = Collections.unmodifiableMap(details);
    }

    public Map<String, String> getDetails() {
        return details;
    }
}
