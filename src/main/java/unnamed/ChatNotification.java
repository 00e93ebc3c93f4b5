/*
 * Builds the notification for the chat service in two stages. Builder.build fills each unset piece
 * with a default (channel, style, content intent, then the notification builder that needs the
 * channel) and hands itself to the ChatNotification constructor, which registers the channel
 * through the style. ChatNotification.build then sets icon, title, text, priority and intent on
 * the held builder and produces the Notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Represents the notification shown for the chat service.
 */
public class ChatNotification {

    public final NotificationBuilder builder;
    public final PendingIntent contentIntent;

    public ChatNotification(Builder builder) {
        this.builder = builder.builder;
        this.contentIntent = builder.contentIntent;

        // Runs on every construction, so each ChatNotification built registers its channel again.
        builder.style.createNotificationChannel(builder.channel);
    }

    public Notification build(Context context) {
        builder.setSmallIcon(ChatDrawables.salesforce_chat_service_icon);
        builder.setContentTitle(context.getString(ChatStrings.chat_service_title));
        builder.setContentText(context.getString(ChatStrings.chat_service_description));
        // -2 equals Notification.PRIORITY_MIN, the lowest priority.
        builder.setPriority(-2);
        builder.setContentIntent(contentIntent);
        // Each call re-applies the same settings to the one held builder before building, so
        // repeated calls give matching notifications.
        return builder.build();
    }

    /**
     * Builder for specifying presentation details of a notification.
     */
    public static class Builder {
        /**
         * Creates the content pending intent.
         */
        public final NotificationExtras extras = new NotificationExtras();
        /**
         * Notification builder.
         */
        public NotificationBuilder builder;
        /**
         * Notification channel of the notification.
         */
        public NotificationChannel2 channel;
        /**
         * Registers the notification channel.
         */
        public NotificationStyle style;

        /**
         * Pending intent of the notification.
         */
        public PendingIntent contentIntent;

        /**
         * Creates a notification with the given configuration, filling in defaults for
         * anything not set.
         *
         * @param context the context
         */
        public ChatNotification build(Context context) {
            // Null is the only sign of an unset field, so assigning a field before build keeps
            // that value and skips its default.
            if (channel == null) {
                String channelName = context
                    .getString(ChatStrings.chat_service_notification_channel_id);
                String channelDescription = context
                    .getString(ChatStrings.chat_service_notification_channel_name);
                channel = new ChannelConfig(
                    channelName,
                    channelDescription,
                    1);
            }
            if (style == null) {
                style = StyleFactory.from(context);
            }
            if (contentIntent == null) {
                Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
                // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing pending
                // intent and replaces its extras with this intent's.
                contentIntent = extras.getActivity(
                    context,
                    0,
                    launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Must come after the channel default above, since the new builder is given that
            // channel; a caller-supplied builder is used as is and is not given the channel.
            if (builder == null) {
                ActionBuilder.Builder builder = new ActionBuilder.Builder();
                builder.setChannel(channel);
                this.builder = builder.build(context);
            }
            return new ChatNotification(this);
        }
    }
}
