package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Requests travel as message 1. Each load runs on its own thread. Results return as message 2,
 * where the callback fires and the URL leaves loadingRequests.
 */
public final class BitmapLoader extends HandlerThread
  implements Handler.Callback
{
  private BitmapCallback callback;
  String cacheDir;
  final Context context;
  public Handler handler;
  private final Object lock = new Object();
  private final ArrayList loadingRequests = new ArrayList();
  private final ArrayList pendingRequests = new ArrayList();

  public BitmapLoader(Context paramContext)
  {
    super("game.box.BitmapLoader");
    this.context = paramContext;
  }

  final void sendMessage(int paramInt, BitmapRequest paramBitmapRequest)
  {
    Message localMessage = this.handler.obtainMessage();
    localMessage.obj = paramBitmapRequest;
    localMessage.what = paramInt;
    localMessage.sendToTarget();
  }

  /**
   * Decoding is retried once after freeMemory on OutOfMemoryError. A second failure yields null.
   */
  final Bitmap loadFromCache(BitmapRequest paramBitmapRequest)
  {
    String str = paramBitmapRequest.getFileName();
    Bitmap localBitmap;
    try
    {
      localBitmap = BitmapUtils.decodeFile(new java.io.File(this.cacheDir, str).getPath());
    }
    catch (OutOfMemoryError localOutOfMemoryError1)
    {
      try
      {
        CryptoUtil.freeMemory();
        localBitmap = BitmapUtils.decodeFile(new java.io.File(this.cacheDir, str).getPath());
      }
      catch (OutOfMemoryError localOutOfMemoryError2)
      {
        CryptoUtil.freeMemory();
        localBitmap = null;
      }
    }
    return localBitmap;
  }

  /**
   * Requests that arrive before the handler exists are kept under the lock and replayed in
   * onLooperPrepared. The second check inside the lock keeps a request from being lost if the
   * handler appears between the checks.
   */
  public final BitmapRequest enqueue(BitmapRequest paramBitmapRequest)
  {
    if (this.handler != null)
    {
      sendMessage(1, paramBitmapRequest);
    }
    else
    {
      synchronized (this.lock)
      {
        if (this.handler != null)
          sendMessage(1, paramBitmapRequest);
        else
          this.pendingRequests.add(paramBitmapRequest);
      }
    }
    return null;
  }

  /**
   * Drops queued loads, either as handler messages or from the pending list before the handler
   * exists. Loads already on their own threads still finish.
   */
  public final void cancelPending()
  {
    if (this.handler != null)
    {
      this.handler.removeMessages(1);
    }
    else
    {
      synchronized (this.lock)
      {
        if (this.handler != null)
          this.handler.removeMessages(1);
        else
          this.pendingRequests.clear();
      }
    }
  }

  public final void setCallback(BitmapCallback paramBitmapCallback)
  {
    this.callback = paramBitmapCallback;
  }

  public final void setCacheDir(String paramString)
  {
    this.cacheDir = paramString;
  }

  @Override
  public final boolean handleMessage(Message paramMessage)
  {
    BitmapRequest localBitmapRequest = (BitmapRequest)paramMessage.obj;
    switch (paramMessage.what)
    {
    case 1:
      this.loadingRequests.add(localBitmapRequest.getUrl());
      new Thread(new BitmapLoadTask(this, localBitmapRequest)).start();
      break;
    case 2:
      if (localBitmapRequest.bitmap != null)
      {
        this.callback.onBitmapLoaded(localBitmapRequest);
      }
      this.loadingRequests.remove(localBitmapRequest.getUrl());
      break;
    }
    return true;
  }

  @Override
  protected final void onLooperPrepared()
  {
    super.onLooperPrepared();
    synchronized (this.lock)
    {
      if (this.handler == null)
      {
        // Bound to the main looper, so handleMessage and the callback run on the main thread.
        this.handler = new Handler(Looper.getMainLooper(), this);
        // Pending requests are sent in arrival order and then cleared. All of this happens under
        // the lock, so enqueue cannot add to the list meanwhile.
        if ((this.pendingRequests != null) && (this.pendingRequests.size() > 0))
        {
          Iterator localIterator = this.pendingRequests.iterator();
          while (localIterator.hasNext())
          {
            BitmapRequest localBitmapRequest = (BitmapRequest)localIterator.next();
            sendMessage(1, localBitmapRequest);
          }
          this.pendingRequests.clear();
        }
      }
      return;
    }
  }

  @Override
  public final boolean quit()
  {
    return super.quit();
  }
}
