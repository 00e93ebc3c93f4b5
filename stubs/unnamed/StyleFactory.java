// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core / service-common), which no registry
// here serves; named as the app's copies of the SDK's classes call it: gives the notification manager of a context;
// channels exist from Android 8 (API 26) on, and are skipped before.
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public final class StyleFactory {

    private StyleFactory() {
    }

    public static NotificationStyle from(final Context context) {
        return new NotificationStyle() {
            @Override
            public void createNotificationChannel(NotificationChannel2 channel) {
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        manager.createNotificationChannel(
                            new NotificationChannel(channel.getId(), channel.getName(), channel.getImportance()));
                    }
                }
            }
        };
    }
}
