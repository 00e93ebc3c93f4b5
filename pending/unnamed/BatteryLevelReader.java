/*
 * Reads the device battery charge as a whole percentage from the system's last sticky
 * battery-changed broadcast, without keeping a receiver registered. The nested builder needs a
 * context before build(). It fills in a default NotificationExtras when no config is given, and
 * the reader builds its battery filter from that config once, then reuses it for every query.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryLevelReader {

    public static final ClassLogger LOG = LogProvider.getLogger(BatteryLevelReader.class);

    public final Context context;
    public final IntentFilter batteryFilter;

    public BatteryLevelReader(BatteryLevelReader.BatteryLevelReaderBuilder builder) {
        context = builder.context;

        batteryFilter = builder.config.createFilter(Intent.ACTION_BATTERY_CHANGED);
    }


    public int getBatteryLevel() {

        // A null receiver makes registerReceiver return the current sticky intent without
        // registering anything, so there is nothing to unregister.
        Intent batteryStatus = context.registerReceiver(null, batteryFilter);

        if (batteryStatus == null) {
            // Until the system has sent a battery broadcast, 0 is reported.
            return 0;
        }

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: level 57 with scale 100 gives round(0.57 * 100) = 57. A scale of 0 is replaced
        // by -1 so the division never divides by zero.
        int percentageBattery = Math.round(level / (float) (scale != 0 ? scale : -1) * 100);

        LOG.log("Battery level: {}", percentageBattery);

        return percentageBattery;
    }

    public static class BatteryLevelReaderBuilder {

        public Context context;

        public NotificationExtras config;

        public BatteryLevelReader.BatteryLevelReaderBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public BatteryLevelReader build() {

            // Only the context is required; the config is optional.
            Checks.checkNotNull(context);

            if (config == null) {
                config = new NotificationExtras();
            }
            return new BatteryLevelReader(this);
        }
    }
}
