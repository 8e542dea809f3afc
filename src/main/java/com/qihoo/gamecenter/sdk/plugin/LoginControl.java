/*
 * Routes the login activity's lifecycle, results and Back presses to a LoginHost, which owns the
 * layouts, web view and layer state. onCreateControl builds the layers and loads accounts, and
 * onDestroyControl tears the layers down. Back handling depends on host.getLayerState(): it
 * returns to layer 2, lets the active layout handle Back, or ends the activity with a null
 * callback result. Activity results that carry a login name, password and type start a login.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.common.ActivityInitInterface;

final class LoginControl extends BaseActivityControl
{
  final LoginHost host;
  private boolean layerCreated;

  public LoginControl(LoginHost host, ActivityControlInterface base)
  {
    super(base);
    this.host = host;
  }

  /**
   * The activity must implement ActivityInitInterface; a null result is reported before finishing.
   */
  private void finishWithResult()
  {
    ((ActivityInitInterface)this.host.activity).execCallback(null);
    this.host.activity.finish();
  }

  @Override
  public final void onActivityResultControl(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResultControl(requestCode, resultCode, data);
    Logger.d("LoginLayer", "requestCode=" + requestCode + " resultCode=" + resultCode);
    // Results without data are ignored for every request code.
    if (data == null)
      return;
    switch (requestCode)
    {
    // Logs in with the returned credentials whatever the result code; soft input mode 18 is
    // SOFT_INPUT_ADJUST_RESIZE (16) plus SOFT_INPUT_STATE_HIDDEN (2).
    case 103:
      String loginName = data.getStringExtra("login_name");
      String loginPwd = data.getStringExtra("login_pwd");
      String loginType = data.getStringExtra("login_type");
      this.host.loginLayout.login(loginName, loginPwd, loginType);
      this.host.activity.getWindow().setSoftInputMode(18);
      return;
    case 102:
      // Result 102 relaunches this activity as request 103, with function_code 10 and the original
      // extras added; that result then reaches the case above. Result 101 logs in directly, and
      // any other code is ignored.
      if (resultCode == 102)
      {
        Intent relaunch = (Intent)data.clone();
        relaunch.putExtras(this.host.intent.getExtras());
        relaunch.setClass(this.host.activity, this.host.activity.getClass());
        relaunch.putExtra("function_code", 10);
        this.host.activity.startActivityForResult(relaunch, 103);
      }
      else
      {
        if (resultCode != 101)
          break;
        String name = data.getStringExtra("login_name");
        String pwd = data.getStringExtra("login_pwd");
        String type = data.getStringExtra("login_type");
        this.host.loginLayout.login(name, pwd, type);
        this.host.activity.getWindow().setSoftInputMode(18);
      }
    }
  }

  @Override
  public final void onBackPressedControl()
  {
    switch (this.host.getLayerState())
    {
    // State 1 ends the activity, reporting a null result.
    case 1:
      finishWithResult();
      break;
    case 2:
    case 12:
      if (this.host.loginLayout != null)
      {
        if (!this.host.loginLayout.onBackPressed())
          finishWithResult();
        break;
      }
      // without a login layout these states are handled like the default case
    default:
      Logger.d("LoginLayer", "mWebView is " + this.host.webView);
      if (this.host.webView != null)
      {
        // The web view is removed from the root layout before returning to layer 2 and clearing
        // it.
        this.host.rootLayout.removeView(this.host.webView);
        this.host.showLayer(2, null);
        this.host.clearWebView();
      }
      else
      {
        super.onBackPressedControl();
      }
      break;
    case 3:
      this.host.showLayer(2, null);
      break;
    // Back does nothing in state 4.
    case 4:
      break;
    case 5:
    case 7:
    case 8:
    case 9:
    case 10:
    case 11:
      this.host.showLayer(2, null);
      break;
    case 6:
      // State 6 lets the sub layout go back and does nothing when there is none.
      if (this.host.subLayout != null)
        this.host.subLayout.goBack();
      break;
    }
  }

  @Override
  public final void onCreateControl(Bundle savedInstanceState)
  {
    super.onCreateControl(savedInstanceState);
    Logger.d("LoginLayer", "onCreateControl COST=" + (System.currentTimeMillis() - this.host.startTime));
    // -1 means the flags are not yet captured, so only the first create records the window's
    // original flags.
    if (this.host.windowFlags == -1)
      this.host.windowFlags = this.host.activity.getWindow().getAttributes().flags;
    this.host.createLayers();
    this.host.refreshAccounts();
    // Marks the first resume after creation, so onResumeControl does not repeat refreshAccounts, which
    // onCreateControl has just called.
    this.layerCreated = true;
  }

  @Override
  public final void onDestroyControl()
  {
    super.onDestroyControl();
    Logger.d("LoginLayer", "onDestroyControl");
    this.host.destroyLayers();
  }

  @Override
  public final void onPauseControl()
  {
    Logger.d("LoginLayer", "onPauseControl");
    super.onPauseControl();
  }

  @Override
  public final void onResumeControl()
  {
    super.onResumeControl();
    Logger.d("LoginLayer", "onResumeControl");
    // On later resumes in layer state 1, refreshAccounts runs again. The flag is cleared after the
    // first resume.
    if ((this.host.getLayerState() == 1) && (!this.layerCreated))
      this.host.refreshAccounts();
    if (this.layerCreated)
      this.layerCreated = false;
  }
}
