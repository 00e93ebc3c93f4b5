// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core / service-common), which no registry
// here serves; named as the app's copies of the SDK's classes call it: a notification channel's id, name and importance
// (NotificationManager.IMPORTANCE_* values).
package unnamed;

public class ChannelConfig implements NotificationChannel2 {
    private final String id;
    private final String name;
    private final int importance;

    public ChannelConfig(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getImportance() {
        return importance;
    }
}
