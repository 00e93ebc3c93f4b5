/*
 * Binder interface that delivers an int result code and an optional Bundle, possibly across
 * processes. Stub is the receiving side: it registers under the descriptor string, and onTransact
 * unpacks transaction 1 into a send call. Proxy2 is the calling side: its send writes the same
 * layout into a Parcel and makes a one-way transaction to the remote binder. asInterface chooses
 * between the two for a given binder.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void send(int resultCode, Bundle resultData) throws RemoteException;

    abstract class Stub extends Binder implements IResultReceiver {

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface in asInterface find this
            // object when it lives in the same process.
            this.attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
                // An in-process Stub is returned as it is, so no Parcel is involved. Any other
                // binder is wrapped in a new Proxy2.
                return local != null && local instanceof IResultReceiver ? (IResultReceiver) local : new Stub.Proxy2(binder);
            }
        }

        public static IResultReceiver getDefaultImpl() {
            return Stub.Proxy2.defaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                }
            } else {
                data.enforceInterface("android.support.v4.os.IResultReceiver");
                code = data.readInt();
                Bundle resultData;
                // A marker int of 1 means a Bundle follows and 0 means null, matching what
                // Proxy2.send writes.
                if (data.readInt() != 0) {
                    resultData = Bundle.CREATOR.createFromParcel(data);
                } else {
                    resultData = null;
                }

                this.send(code, resultData);
                return true;
            }
        }

        public static class Proxy2 implements IResultReceiver {
            /**
             * Static and shared by every proxy. It stays null unless assigned, and in that case a
             * failed transact is simply dropped.
             */
            public static IResultReceiver defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void send(int resultCode, Bundle resultData) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flag 1 makes the call one-way, so no reply Parcel is passed. If transact
                    // returns false and a default implementation is set, the same result goes to
                    // it.
                    if (!this.remote.transact(1, data, null, 1) && IResultReceiver.Stub.getDefaultImpl() != null) {
                        IResultReceiver.Stub.getDefaultImpl().send(resultCode, resultData);
                    }
                } finally {
                    // The Parcel is recycled even if writing to it or transacting throws.
                    data.recycle();
                }

            }
        }
    }
}
