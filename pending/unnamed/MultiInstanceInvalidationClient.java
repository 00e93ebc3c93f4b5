/*
 * Shares table invalidations between a local InvalidationTracker and a bound invalidation service.
 * The constructor builds a remote observer over every table name in tableIdMap and binds the
 * service. When the service connects, registerRunnable runs on the executor: it registers the
 * callback to obtain clientId, then adds the observer. Local changes are then broadcast to the
 * service under that clientId, and invalidations coming from the service are replayed on the
 * executor through notifyObserversByTableNames. When the service disconnects, the observer is
 * removed and service is cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiInstanceInvalidationClient {
    public final Context appContext;
    public final String name;
    public final InvalidationTracker invalidationTracker;
    /**
     * Set from registerCallback on the executor and read by the observer when broadcasting. It
     * stays 0 until registration succeeds.
     */
    public int clientId;
    public final Executor executor;
    /**
     * Set when the service connects and cleared when it disconnects. Readers copy it into a local
     * first, so the null check and the call use the same reference.
     */
    public InvalidationService service;
    /**
     * Once true, the observer stops broadcasting local changes.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final InvalidationCallback callback = new InvalidationCallback.Stub() {
        @Override
        public void onInvalidation(String[] tables) {
            // Observers are notified on the executor, not on the binder thread that delivers the
            // call.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    invalidationTracker.notifyObserversByTableNames(tables);
                }
            });
        }
    };
    public final Runnable unregisterRunnable = new Runnable() {
        @Override
        public void run() {
            invalidationTracker.removeObserver(observer);
        }
    };
    public final Runnable registerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                InvalidationService invalidationService = service;
                if (invalidationService != null) {
                    // clientId must be assigned before the observer is added, because
                    // onInvalidated broadcasts with it.
                    clientId = invalidationService.registerCallback(callback, name);
                    invalidationTracker.addObserver(observer);
                }
            } catch (RemoteException remoteException) {
            }
        }
    };
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = InvalidationService.Stub.asInterface(iBinder);
            // Registration is a remote call, so it runs on the executor instead of the main thread
            // that delivers onServiceConnected.
            executor.execute(registerRunnable);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The unregister task is queued before service is cleared. The task does not read
            // service, so the order does not affect it.
            executor.execute(unregisterRunnable);
            service = null;
        }
    };
    public final InvalidationTracker.Observer observer;

    public MultiInstanceInvalidationClient(Context context, String str, InvalidationTracker invalidationTracker, Executor executor) {
        this.appContext = context.getApplicationContext();
        this.name = str;
        this.invalidationTracker = invalidationTracker;
        this.executor = executor;
        // The observer watches every table name the tracker knows about.
        Set keySet = invalidationTracker.tableIdMap.keySet();
        this.observer = new InvalidationTracker.Observer((String[]) keySet.toArray(new String[0])) {
            @Override
            public void onInvalidated(Set<String> set) {
                if (MultiInstanceInvalidationClient.this.stopped.get()) {
                    return;
                }
                try {
                    InvalidationService invalidationService = MultiInstanceInvalidationClient.this.service;
                    if (invalidationService != null) {
                        // Sends the changed table names tagged with this client's id, so the
                        // service can tell where they came from.
                        invalidationService.broadcastInvalidation(MultiInstanceInvalidationClient.this.clientId, set.toArray(new String[0]));
                    }
                } catch (RemoteException remoteException) {
                }
            }

            @Override
            public boolean isRemote() {
                // Marks the observer as remote for the tracker.
                return true;
            }
        };
        // Flag 1 is Context.BIND_AUTO_CREATE. Connection callbacks can arrive at any time after
        // the constructor returns.
        this.appContext.bindService(new Intent(this.appContext, MultiInstanceInvalidationService.class), this.serviceConnection, 1);
    }
}
