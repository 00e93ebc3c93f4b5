// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core / service-common), which no registry
// here serves; named as the app's copies of the SDK's classes call it: the notification manager the SDK posts through.
package unnamed;

public interface NotificationStyle {
    void createNotificationChannel(NotificationChannel2 channel);
}
