/*
 * Downloads images over HTTP, either decoding the body straight into a Bitmap or saving it to a
 * file. Both public methods share one request path. Each call builds a new client, applies
 * applyProxy, adds the shared gzip header, accepts only status 200, and reads the body through
 * getResponseStream. Each method closes its client in finally on every path, early returns
 * included.
 */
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
  /**
   * One header instance is shared and added to every HttpGet.
   */
  private static final Header acceptEncodingHeader = new BasicHeader("Accept-Encoding", "gzip");
  private final Context context;

  public HttpBitmapDownloader(Context context)
  {
    this.context = context;
  }

  /**
   * Returns an unzipping stream when any Content-Encoding element is named gzip, otherwise the raw
   * entity stream; the name test is case-sensitive.
   */
  private static InputStream getResponseStream(HttpResponse response)
    throws IOException
  {
    HttpEntity entity = response.getEntity();
    Header encoding = entity.getContentEncoding();
    boolean gzipped = false;
    if (encoding != null)
    {
      for (HeaderElement element : encoding.getElements())
      {
        if ("gzip".equals(element.getName()))
        {
          gzipped = true;
          break;
        }
      }
    }
    if (gzipped)
      return HttpHelper.getUnzippedContent(entity);
    return entity.getContent();
  }

  private void applyProxy(HttpUriRequest request)
  {
    ConnectivityManager connectivity = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo network;
    // With no ConnectivityManager or no active network, no proxy is set.
    if (connectivity == null)
    {
      network = null;
    }
    else
    {
      network = connectivity.getActiveNetworkInfo();
    }
    // A proxy is applied only on an active network other than Wi-Fi, and only when a host and a
    // non-negative port are both set.
    if ((network != null) && (network.getType() != ConnectivityManager.TYPE_WIFI))
    {
      String host = Proxy.getHost(this.context);
      if (host == null)
        return;
      int port = Proxy.getPort(this.context);
      if (port >= 0)
      {
        ConnRouteParams.setDefaultProxy(request.getParams(), new HttpHost(host, port));
      }
    }
  }

  /**
   * Returns null on a missing status line, any status other than 200 (for example 304 or 404), a
   * network or protocol error, undecodable data or an out-of-memory decode.
   */
  public final Bitmap fetchBitmap(String url)
  {
    SingleHttpClient client = null;
    try
    {
      client = SingleHttpClient.newInstance("360GameBox");
      HttpClientParams.setRedirecting(client.getParams(), true);
      HttpGet get = new HttpGet(url);
      applyProxy(get);
      get.addHeader(acceptEncodingHeader);
      HttpResponse response = client.execute(get);
      StatusLine statusLine = response.getStatusLine();
      if (statusLine == null)
        return null;
      if (statusLine.getStatusCode() != HttpStatus.SC_OK)
        return null;
      InputStream in = getResponseStream(response);
      Bitmap bitmap = null;
      try
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888, so a 200×200 image needs
        // 80,000 bytes rather than 160,000.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = false;
        options.inInputShareable = true;
        bitmap = BitmapFactory.decodeStream(in, null, options);
      }
      catch (OutOfMemoryError e)
      {
        // a bitmap too large for memory is returned as null
      }
      return bitmap;
    }
    catch (ClientProtocolException e)
    {
      return null;
    }
    catch (IOException e)
    {
      return null;
    }
    catch (RuntimeException e)
    {
      return null;
    }
    finally
    {
      if (client != null)
        client.close();
    }
  }

  /**
   * Returns true only when the whole body has been written to file. Missing parent
   * directories are created first.
   */
  public final boolean downloadToFile(String url, File file)
  {
    SingleHttpClient client = null;
    try
    {
      client = SingleHttpClient.newInstance("360GameBox");
      HttpClientParams.setRedirecting(client.getParams(), true);
      HttpGet get = new HttpGet(url);
      applyProxy(get);
      get.addHeader(acceptEncodingHeader);
      HttpResponse response = client.execute(get);
      StatusLine statusLine = response.getStatusLine();
      // Status checks come before the body is read, so a rejected response never creates or
      // touches the file.
      if (statusLine == null)
        return false;
      if (statusLine.getStatusCode() != HttpStatus.SC_OK)
        return false;
      InputStream in = null;
      try
      {
        // The inner try closes the stream even when copying fails, before the catch below removes
        // the partial file.
        try
        {
          in = getResponseStream(response);
          File parent = file.getParentFile();
          if ((parent != null) && (!parent.exists()))
            parent.mkdirs();
          FileUtils.copyInputStreamToFile(in, file);
        }
        finally
        {
          if (in != null)
            in.close();
        }
      }
      catch (IOException e)
      {
        // a partly written file is removed on read or write errors
        if ((file != null) && (file.exists()))
          file.delete();
        return false;
      }
      // This is reached only after the copy and the close both succeed.
      return true;
    }
    catch (ClientProtocolException e)
    {
      return false;
    }
    catch (IOException e)
    {
      // Errors from execute land here; no file has been written yet, so nothing is deleted.
      return false;
    }
    catch (RuntimeException e)
    {
      return false;
    }
    finally
    {
      if (client != null)
        client.close();
    }
  }
}
