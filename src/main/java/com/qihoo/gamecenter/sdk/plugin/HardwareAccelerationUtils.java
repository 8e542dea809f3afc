/*
 * Turns on hardware acceleration for a window when the platform has it, detected by reflection.
 * checkSupport looks up WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, stores its value in
 * hardwareAccelerationFlag and sets supported. enableHardwareAcceleration then applies that flag
 * to the window. The result lives in static fields, guarded by the synchronized checkSupport.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

  private static synchronized boolean checkSupport()
  {
    if (!checked)
    {
      // checked is set before the lookup, so a failed lookup is never retried and later calls
      // return false.
      checked = true;
      Class layoutParamsClass;
      try
      {
        layoutParamsClass = Class.forName("android.view.WindowManager$LayoutParams");
      }
      catch (ClassNotFoundException e)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", e);
        layoutParamsClass = null;
      }
      catch (Throwable e)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", e);
        layoutParamsClass = null;
      }
      if (layoutParamsClass == null)
        return false;
      Field flagField;
      try
      {
        flagField = layoutParamsClass.getField("FLAG_HARDWARE_ACCELERATED");
      }
      catch (SecurityException e)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", e);
        flagField = null;
      }
      catch (NoSuchFieldException e)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", e);
        flagField = null;
      }
      catch (Throwable e)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", e);
        flagField = null;
      }
      if (flagField == null)
        return false;
      try
      {
        // The field is static, so no instance is needed; supported becomes true only when this
        // read succeeds.
        hardwareAccelerationFlag = flagField.getInt(null);
        supported = true;
      }
      catch (IllegalArgumentException e)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", e);
      }
      catch (IllegalAccessException e)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", e);
      }
      catch (Throwable e)
      {
        Logger.d("Launcher.HardwareAccelerationUtils", "exception", e);
      }
    }
    return supported;
  }

  /**
   * Returns false for a null window or when the flag is unavailable, and true after setting the
   * flag.
   */
  public static boolean enableHardwareAcceleration(Window window)
  {
    boolean enabled = true;
    if (window == null)
      enabled = false;
    else if (!checkSupport())
      enabled = false;
    else
      window.setFlags(hardwareAccelerationFlag, hardwareAccelerationFlag);
    return enabled;
  }
}
