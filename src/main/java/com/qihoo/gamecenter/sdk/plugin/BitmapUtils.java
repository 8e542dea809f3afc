/*
 * Decodes image files with density scaling, retrying once after an out-of-memory error, and
 * recycles bitmaps that are not yet recycled.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;

public final class BitmapUtils
{
  public static Bitmap decodeFile(String path)
  {
    Bitmap bitmap;
    // A null path or a missing file gives null without decoding.
    if ((path == null) || (!new File(path).exists()))
    {
      bitmap = null;
    }
    else
    {
      Logger.d("BitmapUtils", "decodeFile patt :" + path);
      Logger.d("BitmapUtils", "decodeFile patt size :" + new File(path).length());
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Files are treated as high density (240 dpi) and scaled to the device density; on a 320 dpi
      // device a 120-pixel-wide image decodes to 160 pixels.
      options.inDensity = DisplayMetrics.DENSITY_HIGH;
      options.inTargetDensity = DisplayMetrics.DENSITY_DEVICE;
      try
      {
        bitmap = BitmapFactory.decodeFile(path, options);
      }
      catch (OutOfMemoryError e)
      {
        try
        {
          CryptoUtil.freeMemory();
          bitmap = BitmapFactory.decodeFile(path, options);
        }
        catch (OutOfMemoryError retryError)
        {
          // A second out-of-memory error gives null.
          CryptoUtil.freeMemory();
          bitmap = null;
        }
      }
    }
    return bitmap;
  }

  public static void recycle(Bitmap bitmap)
  {
    if ((bitmap != null) && (!bitmap.isRecycled()))
      bitmap.recycle();
  }
}
