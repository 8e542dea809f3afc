/*
 * Activity control for offline login: when created, it posts an OfflineLoginTask that reports the
 * result and finishes the activity.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;

final class OfflineLoginControl extends BaseActivityControl
{
  Activity activity;
  final PluginHost host;

  public OfflineLoginControl(PluginHost host, ActivityControlInterface base)
  {
    super(base);
    this.host = host;
    // base must be an Activity, or this cast throws.
    this.activity = ((Activity)base);
  }

  @Override
  public final void onCreateControl(Bundle savedInstanceState)
  {
    Logger.d("Plugin.OfflineLoginControl", "onCreateControl Entry!");
    super.onCreateControl(savedInstanceState);
    // Even with zero delay, the task runs only after onCreateControl returns.
    new Handler().postDelayed(new OfflineLoginTask(this), 0L);
  }
}
