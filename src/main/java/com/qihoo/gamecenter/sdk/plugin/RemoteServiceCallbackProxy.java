/*
 * Client side of a Binder interface: each call is written into a Parcel and sent to the remote
 * binder, and the caller blocks until the remote side replies.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.android.app.IRemoteServiceCallback;

final class RemoteServiceCallbackProxy implements IRemoteServiceCallback {
    private IBinder remote;

    RemoteServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public void a(String first, String second, int value, Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token and the order of writes must match what the receiving side reads: two
            // strings, an int, then either 1 followed by the bundle, or 0 when the bundle is null.
            data.writeInterfaceToken("com.alipay.android.app.IRemoteServiceCallback");
            data.writeString(first);
            data.writeString(second);
            data.writeInt(value);
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Transaction code 1 with flags 0 makes a synchronous call. readException rethrows any
            // exception the remote side reported.
            this.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are returned to the pool in finally, even when transact throws.
            reply.recycle();
            data.recycle();
        }
    }
}
