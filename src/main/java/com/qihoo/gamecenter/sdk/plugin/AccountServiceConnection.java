/*
 * ServiceConnection for RegisterControl. When the account service binds, it logs the bind time,
 * stores the service interface on the control and builds the control's screen. When the service
 * drops, it clears that interface.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Keeps the bound account service and then shows the register screen. */
final class AccountServiceConnection implements ServiceConnection {
    final RegisterControl control;

    AccountServiceConnection(RegisterControl control) {
        this.control = control;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // mBindServiceCost holds the time the bind began, so the difference is the bind time in
        // milliseconds.
        Logger.d("Register", "account service bound in " + (System.currentTimeMillis() - control.mBindServiceCost) + " ms");
        // The service is stored before setContentView so the screen can use it while it is built.
        control.mAccountService = AccountService.Stub.asInterface(service);
        control.setContentView();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        control.mAccountService = null;
    }
}
