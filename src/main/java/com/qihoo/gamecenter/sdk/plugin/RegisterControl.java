/*
 * Starts the registration screen in a host activity and connects it to an account service. run
 * stores the activity and intent, sets the orientation, and installs a RegisterActivityControl on
 * the activity through its setActivityControl method. tryToConnectAccountService picks a package,
 * class and key hash from the bind_target extra and binds to that service after a signature check.
 * When there is no target or the bind fails, it shows the layout at once. initUI must run before
 * setContentView, which places mRegisterMainLayout in a ScrollView.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.plugin.common.account.AccountUtils;
import com.qihoo.gamecenter.sdk.common.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RegisterControl
  implements PluginEntry
{
  private static final String TAG = "Register";
  AccountService mAccountService;
  long mBindServiceCost;
  private Activity mContainer;
  private Intent mIntent;
  RegisterMainLayout mRegisterMainLayout;
  private ServiceConnection mServiceConnection;

  /**
   * Binds only after AccountUtils.foundLegalPublicKey accepts the target package with keyMd5. Returns false
   * on a failed check or a failed bind. mBindServiceCost holds the start time.
   */
  private boolean doBind(String packageName, String className, String keyMd5)
  {
    this.mBindServiceCost = System.currentTimeMillis();
    boolean bound = false;
    this.mServiceConnection = new AccountServiceConnection(this);
    Intent intent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
    intent.setComponent(new ComponentName(packageName, className));
    if (AccountUtils.foundLegalPublicKey(this.mContainer, intent, packageName, keyMd5))
    {
      Logger.d("Register", "账号服务签名合法，通过检查");
      if (this.mContainer.bindService(intent, this.mServiceConnection, Context.BIND_AUTO_CREATE))
        bound = true;
      else
        Logger.d("Register", "绑定账号服务失败");
    }
    else
    {
      Logger.d("Register", "账号服务签名不合法，放弃绑定");
      // This is cleared so doUnBind never unbinds a connection that was never passed to
      // bindService.
      this.mServiceConnection = null;
    }
    return bound;
  }

  final void doUnBind()
  {
    // The connection stays set once bindService was called; it is unbound whether or not the service has connected.
    if (this.mServiceConnection != null)
      this.mContainer.unbindService(this.mServiceConnection);
  }

  final void initUI()
  {
    this.mRegisterMainLayout = new RegisterMainLayout(this.mContainer, this.mIntent);
  }

  final void setContentView()
  {
    ScrollView scrollView = new ScrollView(this.mContainer);
    scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    // mRegisterMainLayout must already have been built by initUI.
    scrollView.addView(this.mRegisterMainLayout);
    // The content is 320 dp wide, wraps its height, and is centred.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CryptoUtil.dipToPx(this.mContainer, 320.0F), FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    this.mContainer.setContentView(scrollView, layoutParams);
  }

  final void tryToConnectAccountService()
  {
    // The array holds the package name, class name and key hash, in doBind's parameter order.
    String[] target = BindTargetUtils.getBindTarget(this.mIntent.getIntExtra("bind_target", -1));
    if ((target == null) || (!doBind(target[0], target[1], target[2])))
      setContentView();
  }

  @Override
  public void run(ActivityControlInterface control, int functionCode, Intent intent)
  {
    this.mContainer = ((Activity)control);
    this.mIntent = intent;
    // getExtras must be non-null; the orientation flag defaults to true when the extra is missing.
    CryptoUtil.setScreenOrientation(this.mIntent.getExtras().getBoolean("screen_orientation", true), this.mContainer);
    try
    {
      // getDeclaredMethod finds only methods declared on the activity's own class, not inherited
      // ones; on any reflection error the stack trace is printed and no control is installed.
      Method method = this.mContainer.getClass().getDeclaredMethod("setActivityControl", new Class[] { ActivityControlInterface.class });
      method.invoke(this.mContainer, new RegisterActivityControl(this, control));
      return;
    }
    catch (SecurityException e)
    {
      e.printStackTrace();
      return;
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
      return;
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
      return;
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
      return;
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
    }
  }
}
