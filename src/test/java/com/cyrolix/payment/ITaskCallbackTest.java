/*
 * Checks that an ITaskCallback call made through a binder reaches the Stub: asInterface wraps a
 * binder that holds no local interface in a Proxy. The proxy marshals the call into a Parcel, and
 * the Stub's onTransact unmarshals it and calls clientTackCallBack.
 */
package com.cyrolix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ITaskCallbackTest {
    /**
     * -1 means no call has arrived, since the test sends 42.
     */
    private int received = -1;

    @Test
    public void proxyCallReachesTheStub() throws Exception {
        final ITaskCallback.Stub stub = new ITaskCallback.Stub() {
            public void clientTackCallBack(int actionId) {
                received = actionId;
            }
        };
        // A binder from elsewhere: it holds no local interface, so the caller gets a Proxy.
        Binder remote = new Binder() {
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding to stub.onTransact delivers the transaction while the binder itself
                // is not the stub.
                return stub.onTransact(code, data, reply, flags);
            }
        };
        ITaskCallback proxy = ITaskCallback.Stub.asInterface(remote);
        // A different object proves the call took the Proxy path rather than calling the stub
        // directly.
        assertNotSame(stub, proxy);
        proxy.clientTackCallBack(42);
        assertEquals(42, received);
    }
}
