// Stand-in for the account centre app's service binder interface (a sign-in service, not rebuilt here).
package com.qihoo.gamecenter.sdk.plugin;

import android.os.IBinder;
import android.os.IInterface;

/** The bound account service; registration only keeps it while bound. */
public interface AccountService extends IInterface {
    class Stub {
        public static AccountService asInterface(final IBinder binder) {
            return binder == null ? null : new AccountService() {
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
