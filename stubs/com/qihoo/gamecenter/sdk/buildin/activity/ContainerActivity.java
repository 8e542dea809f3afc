// Stand-in for the game-center SDK host's activity (the SDK itself is a sign-in and billing service).
package com.qihoo.gamecenter.sdk.buildin.activity;

import android.app.Activity;

/** The activity the SDK shows its screens in; callers only name it in their intents. */
public class ContainerActivity extends Activity {
}
