/*
 * Loads one requested bitmap on a worker thread and hands it back to the loader. It uses the
 * cached file when one exists. Otherwise it downloads the image: straight into memory when
 * NetworkUtils.isCacheWritable is false, or into the cache file, which it then decodes. The
 * request always goes back to the loader as message 2.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.graphics.Bitmap;

import java.io.File;

final class BitmapLoadTask
  implements Runnable
{
  final BitmapLoader loader;
  final BitmapRequest request;

  BitmapLoadTask(BitmapLoader loader, BitmapRequest request)
  {
    this.loader = loader;
    this.request = request;
  }

  @Override
  public final void run()
  {
    try
    {
      Bitmap bitmap = null;
      // the bitmap is cached when its file exists in the cache directory
      boolean cached;
      // A null or empty cacheDir or file name counts as not cached, so the image is fetched from
      // the network.
      if ((this.loader.cacheDir != null) && (!"".equals(this.loader.cacheDir)))
      {
        String fileName = this.request.getFileName();
        if ((fileName != null) && (!"".equals(fileName)))
          cached = new File(this.loader.cacheDir, fileName).exists();
        else
          cached = false;
      }
      else
      {
        cached = false;
      }
      if (cached)
      {
        bitmap = this.loader.loadFromCache(this.request);
      }
      else
      {
        String url = this.request.getUrl();
        String fileName = this.request.getFileName();
        if (!NetworkUtils.isCacheWritable())
          bitmap = new HttpBitmapDownloader(this.loader.context).fetchBitmap(url);
        else if (new HttpBitmapDownloader(this.loader.context).downloadToFile(url, new File(this.loader.cacheDir, fileName)))
          bitmap = this.loader.loadFromCache(this.request);
      }
      this.request.bitmap = bitmap;
    }
    catch (Exception e)
    {
      Logger.d("game.box.BitmapLoader", "asyncLoadBitmap Exception", e);
    }
    // This is outside the try, so the loader hears of every finished task, even one that threw,
    // and request.bitmap is null on any failure.
    this.loader.sendMessage(2, this.request);
  }
}
