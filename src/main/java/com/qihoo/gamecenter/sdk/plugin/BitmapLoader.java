/*
 * Queues bitmap requests and runs each one on its own thread, passing finished ones to a
 * BitmapCallback. Callers enqueue requests as message 1. handleMessage records the URL, starts a
 * BitmapLoadTask, and later gets that task's message 2. The Handler exists only after the thread's
 * looper is prepared. Requests that arrive earlier wait in pendingRequests under lock and are sent
 * once onLooperPrepared creates the Handler. That Handler is bound to the main looper, so
 * handleMessage and the callback run on the main thread.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

public final class BitmapLoader extends HandlerThread
  implements Handler.Callback
{
  private BitmapCallback callback;
  String cacheDir;
  final Context context;
  public Handler handler;
  private final Object lock = new Object();
  /**
   * Holds the URLs of started, unfinished requests; a URL enqueued twice appears twice, and each
   * completion removes one occurrence.
   */
  private final ArrayList loadingRequests = new ArrayList();
  private final ArrayList pendingRequests = new ArrayList();

  public BitmapLoader(Context context)
  {
    super("game.box.BitmapLoader");
    this.context = context;
  }

  /**
   * Needs handler to be set; BitmapLoadTask calls this only after handleMessage has started it,
   * and by then the handler exists.
   */
  final void sendMessage(int what, BitmapRequest request)
  {
    Message message = this.handler.obtainMessage();
    message.obj = request;
    message.what = what;
    message.sendToTarget();
  }

  /**
   * Decodes cacheDir/fileName; on OutOfMemoryError it frees memory and retries once, and a second
   * failure gives null.
   */
  final Bitmap loadFromCache(BitmapRequest request)
  {
    String fileName = request.getFileName();
    Bitmap bitmap;
    try
    {
      bitmap = BitmapUtils.decodeFile(new java.io.File(this.cacheDir, fileName).getPath());
    }
    catch (OutOfMemoryError e)
    {
      try
      {
        CryptoUtil.freeMemory();
        bitmap = BitmapUtils.decodeFile(new java.io.File(this.cacheDir, fileName).getPath());
      }
      catch (OutOfMemoryError retryError)
      {
        CryptoUtil.freeMemory();
        bitmap = null;
      }
    }
    return bitmap;
  }

  /**
   * Always returns null; the loaded bitmap arrives through the callback.
   */
  public final BitmapRequest enqueue(BitmapRequest request)
  {
    if (this.handler != null)
    {
      sendMessage(1, request);
    }
    else
    {
      synchronized (this.lock)
      {
        if (this.handler != null)
          sendMessage(1, request);
        else
          this.pendingRequests.add(request);
      }
    }
    return null;
  }

  /**
   * Drops only requests not yet started; tasks already running still finish and report.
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

  public final void setCallback(BitmapCallback callback)
  {
    this.callback = callback;
  }

  public final void setCacheDir(String cacheDir)
  {
    this.cacheDir = cacheDir;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    BitmapRequest request = (BitmapRequest)message.obj;
    switch (message.what)
    {
    case 1:
      this.loadingRequests.add(request.getUrl());
      // Each request gets its own thread, and nothing limits how many run at once.
      new Thread(new BitmapLoadTask(this, request)).start();
      break;
    case 2:
      // The callback must be set before any load succeeds, because it is called without a null
      // check; failed loads never reach it.
      if (request.bitmap != null)
      {
        this.callback.onBitmapLoaded(request);
      }
      this.loadingRequests.remove(request.getUrl());
      break;
    }
    return true;
  }

  @Override
  protected final void onLooperPrepared()
  {
    super.onLooperPrepared();
    // This runs on this thread after start(); until then handler is null and enqueue buffers
    // requests.
    synchronized (this.lock)
    {
      if (this.handler == null)
      {
        this.handler = new Handler(Looper.getMainLooper(), this);
        // The flush happens while lock is held, so an enqueue racing with it either lands in the
        // list before the flush or sees the new handler.
        if ((this.pendingRequests != null) && (this.pendingRequests.size() > 0))
        {
          Iterator iterator = this.pendingRequests.iterator();
          while (iterator.hasNext())
          {
            BitmapRequest request = (BitmapRequest)iterator.next();
            sendMessage(1, request);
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
