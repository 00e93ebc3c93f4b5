/*
 * True when Build.MANUFACTURER equals "Amazon", ignoring case.
 */
package unnamed;

import android.os.Build;

public final class DeviceUtils {

    public static boolean isAmazonDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("Amazon");
    }
}
