// Stand-in for the game-center SDK host's activity (the SDK itself is a sign-in and billing service).
package com.qihoo.gamecenter.sdk.buildin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.common.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.PluginEntry;

/**
 * The activity the SDK shows its screens in: it runs the plugin's entry for its function_code, which may install
 * a control; the activity's events go to that control, whose defaults come back to the activity's own.
 */
public class ContainerActivity extends Activity implements ActivityControlInterface, ActivityInitInterface {
    private ActivityControlInterface control = this;

    public void setActivityControl(ActivityControlInterface control) {
        this.control = control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = getIntent().getIntExtra("function_code", 0);
        PluginEntry entry = Matrix.entryFor(code);
        if (entry != null) {
            entry.run(this, code, getIntent());
        }
        control.onCreateControl(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        control.onResumeControl();
    }

    @Override
    protected void onPause() {
        control.onPauseControl();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        control.onDestroyControl();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        control.onBackPressedControl();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        control.onActivityResultControl(requestCode, resultCode, data);
    }

    /** Answers the callback the starter registered as callback_id, once. */
    public void execCallback(String data) {
        IDispatcherCallback callback = ActivityCallbackManager.removeCallback(getIntent().getIntExtra("callback_id", 0));
        if (callback != null) {
            callback.onFinished(data);
        }
    }

    public void onCreateControl(Bundle savedInstanceState) {
    }

    public void onResumeControl() {
    }

    public void onPauseControl() {
    }

    public void onDestroyControl() {
    }

    public void onBackPressedControl() {
        super.onBackPressed();
    }

    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
    }
}
