// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core / service-common), which no registry
// here serves; named as the app's copies of the SDK's classes call it: builds a notification (a thin wrapper of
// NotificationCompat.Builder).
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

public class NotificationBuilder {
    private final NotificationCompat.Builder builder;

    public NotificationBuilder(NotificationCompat.Builder builder) {
        this.builder = builder;
    }

    public NotificationBuilder setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationBuilder setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public Notification build() {
        return builder.build();
    }
}
