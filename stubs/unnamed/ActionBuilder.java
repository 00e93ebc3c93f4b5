// Stand-in for a type of the Salesforce chat SDK (com.salesforce.service:chat-core / service-common), which no registry
// here serves; named as the app's copies of the SDK's classes call it: makes a notification builder bound to a channel.
package unnamed;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class ActionBuilder {

    private ActionBuilder() {
    }

    public static class Builder {
        private NotificationChannel2 channel;

        public Builder setChannel(NotificationChannel2 channel) {
            this.channel = channel;
            return this;
        }

        public NotificationBuilder build(Context context) {
            if (channel == null) {
                throw new IllegalStateException("channel must be set");
            }
            return new NotificationBuilder(new NotificationCompat.Builder(context, channel.getId()));
        }
    }
}
