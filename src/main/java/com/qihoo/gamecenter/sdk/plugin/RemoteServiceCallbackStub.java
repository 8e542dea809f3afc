/*
 * Binder stub for the IRemoteServiceCallback interface: asInterface returns the local object when
 * the binder lives in this process, or wraps it in RemoteServiceCallbackProxy otherwise.
 * onTransact unpacks incoming transaction 1 into a call to a.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.android.app.IRemoteServiceCallback;

public abstract class RemoteServiceCallbackStub extends Binder implements
		IRemoteServiceCallback {

	public RemoteServiceCallbackStub() {
		// Registering the descriptor lets queryLocalInterface in asInterface find this object
		// in-process instead of building a proxy.
		attachInterface(this, "com.alipay.android.app.IRemoteServiceCallback");
	}

	public static IRemoteServiceCallback asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}

		IInterface iin = obj
				.queryLocalInterface("com.alipay.android.app.IRemoteServiceCallback");

		if ((iin != null)
				&& ((iin instanceof IRemoteServiceCallback))) {
			return (IRemoteServiceCallback) iin;
		}

		return new RemoteServiceCallbackProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
	        default:
	            return super.onTransact(code, data, reply, flags);
	        case INTERFACE_TRANSACTION:
	            reply.writeString("com.alipay.android.app.IRemoteServiceCallback");
	            return true;
	            
	        case 1:
	            // Parcels written for another descriptor are rejected; the reads below must match
	            // the caller's write order: two strings, an int, then a flag int.
	            data.enforceInterface("com.alipay.android.app.IRemoteServiceCallback");
	            String first = data.readString();
	            String second = data.readString();
	            int value = data.readInt();
	            Bundle bundle = null;
	            // A zero flag means no Bundle was sent, so a receives null.
	            if (data.readInt() != 0) {
	                bundle = Bundle.CREATOR.createFromParcel(data);
	            }
	            
	            a(first, second, value, bundle);
	            reply.writeNoException();
	            return true;
        }
    }
}
