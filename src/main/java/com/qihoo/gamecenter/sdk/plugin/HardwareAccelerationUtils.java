package com.qihoo.gamecenter.sdk.plugin;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads FLAG_HARDWARE_ACCELERATED by reflection, so the code also runs where that field does not
 * exist.
 */
public final class HardwareAccelerationUtils
{
  public static boolean checked = false;
  public static boolean supported = false;
  public static int hardwareAccelerationFlag = 0;
  private static boolean fieldLoaded = false;
  private static Field cachedField = null;
  private static boolean classLoaded = false;
  private static Class cachedClass = null;
  private static boolean methodLoaded = false;
  private static Method cachedMethod = null;
  private static boolean secondMethodLoaded = false;
  private static Method secondCachedMethod = null;

  /**
   * The lookup runs only once. checked is set before the attempt, so a failure is never retried
   * and later calls return the cached supported value. Any lookup error leaves supported false.
   */
  private static synchronized boolean checkSupport()
  {
    if (!checked)
    {
      checked = true;
      Class localClass;
      try
      {
        localClass = Class.forName("android.view.WindowManager$LayoutParams");
      }
      catch (ClassNotFoundException localClassNotFoundException)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", localClassNotFoundException);
        localClass = null;
      }
      catch (Throwable localThrowable)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", localThrowable);
        localClass = null;
      }
      if (localClass == null)
        return false;
      Field localField;
      try
      {
        localField = localClass.getField("FLAG_HARDWARE_ACCELERATED");
      }
      catch (SecurityException localSecurityException)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", localSecurityException);
        localField = null;
      }
      catch (NoSuchFieldException localNoSuchFieldException)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", localNoSuchFieldException);
        localField = null;
      }
      catch (Throwable localThrowable)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", localThrowable);
        localField = null;
      }
      if (localField == null)
        return false;
      try
      {
        // The field is static, so it is read with a null target.
        hardwareAccelerationFlag = localField.getInt(null);
        supported = true;
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", localIllegalArgumentException);
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", localIllegalAccessException);
      }
      catch (Throwable localThrowable)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", localThrowable);
      }
    }
    return supported;
  }

  public static boolean enableHardwareAcceleration(Window paramWindow)
  {
    boolean bool = true;
    // Returns false for a null window or when the flag could not be read.
    if (paramWindow == null)
      bool = false;
    else if (!checkSupport())
      bool = false;
    else
      paramWindow.setFlags(hardwareAccelerationFlag, hardwareAccelerationFlag);
    return bool;
  }
}
