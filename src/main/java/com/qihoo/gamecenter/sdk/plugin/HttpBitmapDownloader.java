package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.qihoo.gamecenter.plugin.common.http.HttpHelper;
import com.qihoo.gamecenter.plugin.common.http.SingleHttpClient;

import org.apache.commons.io.FileUtils;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.message.BasicHeader;

/**
 * Fetches images with SingleHttpClient. It follows redirects, asks for gzip, and uses the system
 * proxy on non-Wi-Fi networks. Failures come back as null or false instead of exceptions.
 */
public final class HttpBitmapDownloader
{
  private static final Header acceptEncodingHeader = new BasicHeader("Accept-Encoding", "gzip");
  private final Context context;

  public HttpBitmapDownloader(Context paramContext)
  {
    this.context = paramContext;
  }

  /**
   * The body is unzipped only when Content-Encoding lists gzip. Otherwise the raw entity stream is
   * returned.
   */
  private static InputStream getResponseStream(HttpResponse paramHttpResponse)
    throws IOException
  {
    HttpEntity localHttpEntity = paramHttpResponse.getEntity();
    Header localHeader = localHttpEntity.getContentEncoding();
    boolean bool = false;
    if (localHeader != null)
    {
      for (HeaderElement localHeaderElement : localHeader.getElements())
      {
        if ("gzip".equals(localHeaderElement.getName()))
        {
          bool = true;
          break;
        }
      }
    }
    if (bool)
      return HttpHelper.getUnzippedContent(localHttpEntity);
    return localHttpEntity.getContent();
  }

  private void applyProxy(HttpUriRequest paramHttpUriRequest)
  {
    ConnectivityManager localConnectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo localObject;
    if (localConnectivityManager == null)
    {
      localObject = null;
    }
    else
    {
      localObject = localConnectivityManager.getActiveNetworkInfo();
    }
    // A proxy is applied only on an active network other than Wi-Fi, and only when a host and a
    // non-negative port are both set.
    if ((localObject != null) && (localObject.getType() != ConnectivityManager.TYPE_WIFI))
    {
      String str = Proxy.getHost(this.context);
      if (str == null)
        return;
      int i = Proxy.getPort(this.context);
      if (i >= 0)
      {
        ConnRouteParams.setDefaultProxy(paramHttpUriRequest.getParams(), new HttpHost(str, i));
      }
    }
  }

  /**
   * Returns null on a missing status line, any status other than 200, protocol or I/O errors,
   * runtime exceptions, or running out of memory while decoding.
   */
  public final Bitmap fetchBitmap(String paramString)
  {
    SingleHttpClient localHttpClient = null;
    try
    {
      localHttpClient = SingleHttpClient.newInstance("360GameBox");
      HttpClientParams.setRedirecting(localHttpClient.getParams(), true);
      HttpGet localHttpGet = new HttpGet(paramString);
      applyProxy(localHttpGet);
      localHttpGet.addHeader(acceptEncodingHeader);
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
      StatusLine localStatusLine = localHttpResponse.getStatusLine();
      if (localStatusLine == null)
        return null;
      if (localStatusLine.getStatusCode() != HttpStatus.SC_OK)
        return null;
      InputStream localInputStream = getResponseStream(localHttpResponse);
      Bitmap localBitmap = null;
      try
      {
        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, so 200 x 200 pixels need
        // 80,000 bytes rather than 160,000. inPurgeable and inInputShareable let the system drop
        // the pixel data and decode it again.
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inPurgeable = true;
        localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        localOptions.inDither = false;
        localOptions.inInputShareable = true;
        localBitmap = BitmapFactory.decodeStream(localInputStream, null, localOptions);
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        // a bitmap too large for memory is returned as null
      }
      return localBitmap;
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      return null;
    }
    catch (IOException localIOException)
    {
      return null;
    }
    catch (RuntimeException localRuntimeException)
    {
      return null;
    }
    finally
    {
      // The client is closed on every path, including the early returns.
      if (localHttpClient != null)
        localHttpClient.close();
    }
  }

  /**
   * Returns true only when the whole body has been written to paramFile. Missing parent
   * directories are created first.
   */
  public final boolean downloadToFile(String paramString, File paramFile)
  {
    SingleHttpClient localHttpClient = null;
    try
    {
      localHttpClient = SingleHttpClient.newInstance("360GameBox");
      HttpClientParams.setRedirecting(localHttpClient.getParams(), true);
      HttpGet localHttpGet = new HttpGet(paramString);
      applyProxy(localHttpGet);
      localHttpGet.addHeader(acceptEncodingHeader);
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
      StatusLine localStatusLine = localHttpResponse.getStatusLine();
      if (localStatusLine == null)
        return false;
      if (localStatusLine.getStatusCode() != HttpStatus.SC_OK)
        return false;
      InputStream localInputStream = null;
      try
      {
        try
        {
          localInputStream = getResponseStream(localHttpResponse);
          File localFile = paramFile.getParentFile();
          if ((localFile != null) && (!localFile.exists()))
            localFile.mkdirs();
          FileUtils.copyInputStreamToFile(localInputStream, paramFile);
        }
        finally
        {
          // A failure while closing the stream is caught by the handler below, so it also counts
          // as a failed download and removes the file.
          if (localInputStream != null)
            localInputStream.close();
        }
      }
      catch (IOException localIOException)
      {
        // a partly written file is removed on read or write errors
        if ((paramFile != null) && (paramFile.exists()))
          paramFile.delete();
        return false;
      }
      return true;
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      return false;
    }
    catch (IOException localIOException)
    {
      return false;
    }
    catch (RuntimeException localRuntimeException)
    {
      return false;
    }
    finally
    {
      if (localHttpClient != null)
        localHttpClient.close();
    }
  }
}
