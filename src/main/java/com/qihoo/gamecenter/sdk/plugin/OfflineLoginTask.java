/*
 * Ends an offline login by reporting a result through the activity's callback and then finishing
 * the activity.
 */
package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;

final class OfflineLoginTask
  implements Runnable
{
  final OfflineLoginControl control;

  OfflineLoginTask(OfflineLoginControl control)
  {
    this.control = control;
  }

  @Override
  public final void run()
  {
    String result;
    boolean offline;
    // Function code 14 gets an error result and leaves offline mode unchanged; any other code, or
    // no intent, gets the fixed offline response and switches HttpResponseHandler into offline
    // mode.
    if ((this.control.host.intent == null) || (14 != this.control.host.intent.getIntExtra("function_code", -1)))
    {
      result = "{\"data\":{\"mode\":\"offline\", \"state\":\"test_state111\",\"code\":\"\"},\"errno\":0}";
      offline = true;
    }
    else
    {
      result = CryptoUtil.buildError(0, "not support in offline mode");
      offline = false;
    }
    if (offline)
      HttpResponseHandler.setOfflineMode(true);
    ((ActivityInitInterface)this.control.activity).execCallback(result);
    this.control.activity.finish();
  }
}
