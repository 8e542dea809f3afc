// Stand-in for Alipay's payment service binder interface (a payment app, not rebuilt here).
package com.alipay.android.app;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
    String a() throws RemoteException;

    String a(String payInfo) throws RemoteException;

    void a(IRemoteServiceCallback callback) throws RemoteException;

    void b(IRemoteServiceCallback callback) throws RemoteException;
}
