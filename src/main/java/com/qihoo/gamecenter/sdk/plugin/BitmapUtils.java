package com.qihoo.gamecenter.sdk.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;

public final class BitmapUtils
{
  /**
   * Returns null for a null path, a missing file, or when decoding fails twice with
   * OutOfMemoryError.
   */
  public static Bitmap decodeFile(String paramString)
  {
    Bitmap localObject;
    if ((paramString == null) || (!new File(paramString).exists()))
    {
      localObject = null;
    }
    else
    {
      Logger.d("BitmapUtils", "decodeFile patt :" + paramString);
      Logger.d("BitmapUtils", "decodeFile patt size :" + new File(paramString).length());
      BitmapFactory.Options localOptions = new BitmapFactory.Options();
      // Files are treated as 240 dpi and scaled to the device density. For example, a 120 px wide
      // image decodes 80 px wide on a 160 dpi device.
      localOptions.inDensity = DisplayMetrics.DENSITY_HIGH;
      localOptions.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
      try
      {
        localObject = BitmapFactory.decodeFile(paramString, localOptions);
      }
      catch (OutOfMemoryError localOutOfMemoryError1)
      {
        try
        {
          CryptoUtil.freeMemory();
          localObject = BitmapFactory.decodeFile(paramString, localOptions);
        }
        catch (OutOfMemoryError localOutOfMemoryError2)
        {
          CryptoUtil.freeMemory();
          localObject = null;
        }
      }
    }
    return localObject;
  }

  public static void recycle(Bitmap paramBitmap)
  {
    if ((paramBitmap != null) && (!paramBitmap.isRecycled()))
      paramBitmap.recycle();
  }
}
