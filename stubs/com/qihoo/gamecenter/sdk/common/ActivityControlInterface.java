// Stand-in for the game-center SDK host's activity-control contract (the SDK itself is a sign-in and billing service).
package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/** What the host activity hands on to a control a plugin installs (through its setActivityControl). */
public interface ActivityControlInterface {
    void onCreateControl(Bundle savedInstanceState);

    void onResumeControl();

    void onPauseControl();

    void onDestroyControl();

    void onBackPressedControl();

    void onActivityResultControl(int requestCode, int resultCode, Intent data);
}
