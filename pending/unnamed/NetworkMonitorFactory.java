/*
 * Chooses the network monitor by permission. Only when ACCESS_NETWORK_STATE is granted does it
 * build a DefaultNetworkMonitor wired to the listener. Otherwise it returns a NoOpNetworkMonitor,
 * which never receives the listener.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class NetworkMonitorFactory {

    public NetworkMonitor create(Context context, NetworkMonitor.Listener listener) {
        boolean hasNetworkStatePermission = context
            .checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
            == PackageManager.PERMISSION_GRANTED;

        if (hasNetworkStatePermission) {
            return new DefaultNetworkMonitor(context, listener);
        }

        return new NoOpNetworkMonitor();
    }
}
