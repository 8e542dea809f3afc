/*
 * Default control that passes every activity lifecycle call to the base control it was built with.
 * A subclass overrides the calls it handles and can call super to keep the base's handling too.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

/** A control installed in the host activity: what a subclass does not take over goes on to the activity's own. */
class BaseActivityControl implements ActivityControlInterface {
    private final ActivityControlInterface base;

    BaseActivityControl(ActivityControlInterface base) {
        this.base = base;
    }

    public void onCreateControl(Bundle savedInstanceState) {
        base.onCreateControl(savedInstanceState);
    }

    public void onResumeControl() {
        base.onResumeControl();
    }

    public void onPauseControl() {
        base.onPauseControl();
    }

    public void onDestroyControl() {
        base.onDestroyControl();
    }

    public void onBackPressedControl() {
        base.onBackPressedControl();
    }

    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        base.onActivityResultControl(requestCode, resultCode, data);
    }
}
