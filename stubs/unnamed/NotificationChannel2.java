// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core / service-common), which no registry
// here serves; named as the app's copies of the SDK's classes call it: a notification channel's settings.
package unnamed;

public interface NotificationChannel2 {
    String getId();

    String getName();

    int getImportance();
}
