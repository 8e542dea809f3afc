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
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(actionId);
                    // Code 1 must stay equal to TRANSACTION_clientTackCallBack and to the case in
                    // onTransact. Flags 0 makes the call synchronous, so the caller blocks until
                    // the reply arrives.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception the remote stub wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITaskCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the stub itself is returned, so calls skip parceling. Any other
            // binder is wrapped in a Proxy.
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
                case 1:
                    // Throws if the caller's interface token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    clientTackCallBack(data.readInt());
                    reply.writeNoException();
                    return true;
                // This is the value of IBinder.INTERFACE_TRANSACTION. It answers descriptor
                // queries with DESCRIPTOR.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
