// Stand-in for Alipay's payment service callback binder interface (a payment app, not rebuilt here).
package com.alipay.android.app;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void a(String first, String second, int value, Bundle bundle) throws RemoteException;
}
