/*
 * Hooks RegisterControl into the host activity's lifecycle callbacks.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/** The register screen's life in the host activity: build, connect to the account service, unbind at the end. */
final class RegisterActivityControl extends BaseActivityControl {
    final RegisterControl control;

    RegisterActivityControl(RegisterControl control, ActivityControlInterface base) {
        super(base);
        this.control = control;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        // The base setup runs first, then the UI is built, and only then does the control start
        // connecting to the account service.
        control.initUI();
        control.tryToConnectAccountService();
    }

    @Override
    public void onDestroyControl() {
        // Unbinding happens before the base class tears down.
        control.doUnBind();
        super.onDestroyControl();
    }
}
