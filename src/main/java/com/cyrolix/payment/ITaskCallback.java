/*
 * Defines a Binder interface with one call that passes an int action id to another component,
 * usually in another process. On the receiving side Stub decodes incoming transactions and calls
 * the implementation. On the calling side Proxy packs the argument into a Parcel and sends it.
 * asInterface returns the local object when it lives in the same process, and a Proxy otherwise.
 */
package com.cyrolix.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITaskCallback extends IInterface {
    void clientTackCallBack(int actionId) throws RemoteException;

    public static abstract class Stub extends Binder implements ITaskCallback {
        private static final String DESCRIPTOR = "com.cyrolix.payment.ITaskCallback";
        /**
         * Equals IBinder.FIRST_CALL_TRANSACTION. Proxy and Stub must use the same code for the
         * call to be routed.
         */
        static final int TRANSACTION_clientTackCallBack = 1;

        private static class Proxy implements ITaskCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void clientTackCallBack(int actionId) throws RemoteException {
                // Parcels come from a pool. The finally block recycles both, even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token written here is checked by enforceInterface in onTransact, which
                    // throws when the descriptors differ.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(actionId);
                    // Flags 0 makes the call synchronous, so the caller blocks until the reply
                    // arrives.
                    this.mRemote.transact(Stub.TRANSACTION_clientTackCallBack, _data, _reply, 0);
                    // Rethrows any exception that the remote side wrote into the reply. On success
                    // it reads the marker written by writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it in the
            // same process, so asInterface hands out this object directly and no marshalling takes
            // place.
            attachInterface(this, DESCRIPTOR);
        }

        public static ITaskCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Across processes queryLocalInterface returns null, so calls go through a Proxy.
            if (iin == null || !(iin instanceof ITaskCallback)) {
                return new Proxy(obj);
            }
            return (ITaskCallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_clientTackCallBack:
                    data.enforceInterface(DESCRIPTOR);
                    clientTackCallBack(data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers descriptor queries with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Binder's default handles its own internal codes and returns false for any
                    // other code.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
