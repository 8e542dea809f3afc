/*
 * Client side of a Binder interface. Each method packs its arguments into a Parcel, sends them to
 * the remote object under a fixed transaction code and unpacks the reply. Calls are synchronous,
 * rethrow exceptions raised on the remote side, and always recycle both parcels.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

final class AlixPayProxy implements IAlixPay {
	private IBinder remote;

	AlixPayProxy(IBinder remote) {
		this.remote = remote;
	}

	public final IBinder asBinder() {
		return this.remote;
	}

	public final String a() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The receiving side compares this token with its descriptor before it reads any
			// arguments.
			data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
			// Flag 0 makes transact block until the reply arrives. Code 2 selects this no-argument
			// call; the overloads use 1, 3 and 4.
			this.remote.transact(2, data, reply, 0);
			// Rethrows any exception the remote side wrote, before the result string is read.
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public final String a(String payInfo) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
			data.writeString(payInfo);
			this.remote.transact(1, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public final void a(IRemoteServiceCallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
			// A null callback is sent as a null binder instead of failing here.
			data.writeStrongBinder(callback != null ? callback.asBinder()
					: null);
			this.remote.transact(3, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	public final void b(IRemoteServiceCallback callback)
			throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.alipay.android.app.IAlixPay");
			data.writeStrongBinder(callback != null ? callback.asBinder()
					: null);
			this.remote.transact(4, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
