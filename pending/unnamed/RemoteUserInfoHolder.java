/*
 * Wraps a MediaSessionManager.RemoteUserInfo built from a package name, pid and uid so it can act
 * as a Key.
 */
package unnamed;

import android.media.session.MediaSessionManager;
import androidx.core.util.ObjectsCompat;

public final class RemoteUserInfoHolder implements Key {

    public final MediaSessionManager.RemoteUserInfo remoteUserInfo;

    public RemoteUserInfoHolder(String packageName, int pid, int uid) {
        this.remoteUserInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RemoteUserInfoHolder)) {
            return false;
        }
        RemoteUserInfoHolder holder = (RemoteUserInfoHolder)other;
        // Equality and the hash both come only from the wrapped RemoteUserInfo, so two holders
        // built from the same package, pid and uid are interchangeable as map keys.
        return this.remoteUserInfo.equals(holder.remoteUserInfo);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(this.remoteUserInfo);
    }
}
