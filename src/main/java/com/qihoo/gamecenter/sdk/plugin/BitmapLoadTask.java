package com.qihoo.gamecenter.sdk.plugin;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Loads one request off the handler thread. It always reports back with message 2, even after an
 * exception, so its URL is removed from loadingRequests.
 */
final class BitmapLoadTask
  implements Runnable
{
  final BitmapLoader loader;
  final BitmapRequest request;

  BitmapLoadTask(BitmapLoader paramBitmapLoader, BitmapRequest paramBitmapRequest)
  {
    this.loader = paramBitmapLoader;
    this.request = paramBitmapRequest;
  }

  @Override
  public final void run()
  {
    try
    {
      Bitmap localBitmap = null;
      // the bitmap is cached when its file exists in the cache directory
      boolean bool;
      if ((this.loader.cacheDir != null) && (!"".equals(this.loader.cacheDir)))
      {
        String str = this.request.getFileName();
        if ((str != null) && (!"".equals(str)))
          bool = new File(this.loader.cacheDir, str).exists();
        else
          bool = false;
      }
      else
      {
        bool = false;
      }
      if (bool)
      {
        localBitmap = this.loader.loadFromCache(this.request);
      }
      else
      {
        String str1 = this.request.getUrl();
        String str2 = this.request.getFileName();
        // With an unwritable cache, the image is decoded straight from the network. Otherwise it
        // is saved to the cache file first and decoded from there. A failed download leaves the
        // bitmap null.
        if (!NetworkUtils.isCacheWritable())
          localBitmap = new HttpBitmapDownloader(this.loader.context).fetchBitmap(str1);
        else if (new HttpBitmapDownloader(this.loader.context).downloadToFile(str1, new File(this.loader.cacheDir, str2)))
          localBitmap = this.loader.loadFromCache(this.request);
      }
      this.request.bitmap = localBitmap;
    }
    catch (Exception localException)
    {
      Logger.d("game.box.BitmapLoader", "asyncLoadBitmap Exception", localException);
    }
    this.loader.sendMessage(2, this.request);
  }
}
