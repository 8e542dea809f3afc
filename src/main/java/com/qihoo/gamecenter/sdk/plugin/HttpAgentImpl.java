/*
 * Wraps a shared HttpRequester and turns its HttpResponse objects into strings for callers. The
 * plain get and post calls return the UTF-8 body, or null when the request fails. The captcha and
 * login calls pack an outcome code, a message and a result into one JSON string through JsonUtil,
 * where 0 means success, 2 an I/O error, 3 an SSL error, 4 a timeout and 5 a network failure on a
 * WAP access point. A 200 reply from doGet or the login call is also passed to
 * HttpResponseHandler.handle. The headshot call inflates gzip bodies before reading them as text.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.util.Base64;

import com.qihoo.gamecenter.plugin.common.http.HttpRes;
import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpAgentImpl implements HttpAgent {

	private static String TAG = "HttpImageAgentImpl";
	
	/**
	 * Lazily created by getInstance and shared by all callers.
	 */
	private static HttpAgent instance;
	private HttpRequester httpRequester;
	/**
	 * Used only to check whether the device is on a WAP access point after a failure.
	 */
	private Context context;
	
	private HttpAgentImpl(Context context, String userAgent) {
		this.httpRequester = new HttpRequester(context, userAgent);
		this.context = context;
	}
	
	/**
	 * Only the first call's context and User-Agent are used. Later calls return the existing
	 * agent and ignore their arguments.
	 */
	public static synchronized HttpAgent getInstance(Context context, String userAgent) {
		if (instance == null) {
			instance = new HttpAgentImpl(context, userAgent);
		}
		return instance;
	}
	
	/**
	 * Copies the stream in 1 KB chunks until read returns 0 or -1. On an IOException it returns
	 * the bytes read so far, so callers never see the error.
	 */
	private static byte[] readBytes(InputStream in) {
		ByteArrayBuffer bytes = new ByteArrayBuffer(0);
		
		try {
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = in.read(buffer)) > 0) {
				bytes.append(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return bytes.toByteArray();
	}
	
	/**
	 * Joins lines with a single carriage return and no trailing one, so "a\nb\n" becomes "a\rb".
	 * The reader is closed in the finally block, which also closes the stream passed in.
	 */
	private static String readText(InputStream is) throws IOException {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				if (sb.length() != 0) {
					sb.append((char) 0x0D);
				}
				sb.append(line);
			}
			return sb.toString();
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	@Override
	public String doGet(String apiAddress) {
		String result = null;
		InputStream resultStream = null;
		try {
			HttpResponse response = httpRequester.doGet(apiAddress);
			if (response != null) {
				int st = response.getStatusLine().getStatusCode();
				Logger.debug(TAG, "st --> " + st);
				
				// The body is read for any status, but only a 200 reply reaches the handler. The
				// handler sees the response before its entity is consumed.
				if (st == HttpURLConnection.HTTP_OK) {
					HttpResponseHandler.handle(response);
				}
				
				resultStream = response.getEntity().getContent();
				result = new String(readBytes(resultStream), "UTF-8");
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} finally {
			if (resultStream != null) {
				try {
					resultStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Logger.debug(TAG, "doGetHttpResp result --> " + result + " " + apiAddress);
		return result;
	}

	@Override
	public String doPost(ArrayList params, String apiAddress) {
		String result = null;
		InputStream resultStream = null;
		try {
			HttpResponse response = httpRequester.doPost(params, apiAddress);
			if (response != null) {
				resultStream = response.getEntity().getContent();
				result = new String(readBytes(resultStream), "UTF-8");
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} finally {
			if (resultStream != null) {
				try {
					resultStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Logger.debug(TAG, "doPostHttpResp result --> " + result + " " + apiAddress);
		return result;
	}

	@Override
	public String doGetVerifyBitmap(String url, String captchaFile) {
		String result = null;
		int statusCode = 0;
		String message = "";
		InputStream ios = null;
		try {
			// The captcha file name is sent as the vt_guid parameter.
			HttpResponse response = this.httpRequester.doGetWithParam("vt_guid", captchaFile, url);
			if (response != null) {
				int st = response.getStatusLine().getStatusCode();
				Logger.debug(TAG, "st --> " + st);
				
				// On a non-200 reply no exception is raised, so the status stays 0 and the result
				// stays null.
				if (st == HttpURLConnection.HTTP_OK) {
					JSONObject data = new JSONObject();
					// The optional sc header is returned with the image so the caller can pair it
					// with the captcha answer.
					Header scHeader[] = response.getHeaders("sc");
					if (scHeader.length > 0) {
						data.put("sc", scHeader[0].getValue());
					}
					ios = response.getEntity().getContent();
					// NO_WRAP keeps the Base64 text on one line inside the JSON value.
					data.put("bitmap", Base64.encodeToString(readBytes(ios), Base64.NO_WRAP));
					result = data.toString();
				}
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
			statusCode = 3;
			message = HttpRes.getString(HttpRes.string.http_ssl_exception);
		} catch (IOException e) {
			e.printStackTrace();
			statusCode = 2;
			message = HttpRes.getString(HttpRes.string.http_io_exception);
		} catch (TimeoutException e) {
			e.printStackTrace();
			statusCode = 4;
			message = HttpRes.getString(HttpRes.string.http_time_out);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (ios != null) {
				try {
					ios.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// network failures on a WAP access point report the WAP hint instead
			if (statusCode != 0 && NetworkUtils.isWapApn(context)) {
				message = HttpRes.getString(HttpRes.string.http_apn_wap_tips);
				statusCode = 5;
			}
		}
		Logger.debug(TAG, "doGetVerifyBitmap result --> " + result);
		return JsonUtil.toJSONString(statusCode, message, result);
	}

	@Override
	public String doGetLoginInfo(ArrayList params, String url, int type) {
		InputStream ios = null;
		int statusCode = 0;
		Logger.debug(TAG, "--> into doGetLoginInfo");
		String message = "";
		// Starts as an empty string, so on failure or an unhandled status the JSON result is ""
		// rather than null.
		String result = "";
		try {
			// Redirects are not followed, so a 302 and its Location header reach this code.
			HttpResponse response = httpRequester.doGetWithoutRedirect(params, url);
			if (response != null) {
				int st = response.getStatusLine().getStatusCode();
				Logger.debug(TAG, "st = " + st);
				// the redirect target carries the authorization result in its query
				if ((st == HttpURLConnection.HTTP_MOVED_TEMP) && (type == 2)) {
					JSONObject data = new JSONObject();
					Header locationHeader = response.getFirstHeader("Location");
					String orignalLocation = locationHeader.getValue();
					Pattern pcode = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
					Matcher mcode = pcode.matcher(orignalLocation);
					Pattern pstate = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
					Matcher mstate = pstate.matcher(orignalLocation);
					
					String code = "";
					while (mcode.find()) {
						code = mcode.group(1);
					}
					String state = "";
					while (mstate.find()) {
						state = mstate.group(1);
					}
					data.put("code", code);
					data.put("state", state);
					result = data.toString();
				} else if ((st == HttpURLConnection.HTTP_MOVED_TEMP) && (type == 3)) {
					JSONObject data = new JSONObject();
					Header locationHeader = response.getFirstHeader("Location");
					String orignalLocation = locationHeader.getValue();
					Pattern paccess_token = Pattern.compile("[?#]access_token=([0-9a-zA-Z]*)");
					Matcher maccess_token = paccess_token.matcher(orignalLocation);
					Pattern pstate = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
					Matcher mstate = pstate.matcher(orignalLocation);
					
					String access_token = "";
					while (maccess_token.find()) {
						access_token = maccess_token.group(1);
					}
					String state = "";
					while (mstate.find()) {
						state = mstate.group(1);
					}
					data.put("code", access_token);
					data.put("state", state);
					result = data.toString();
				} else if ((st == HttpURLConnection.HTTP_UNAUTHORIZED) && (type == 2)) {
					ios = response.getEntity().getContent();
					result = new String(readBytes(ios), "UTF-8");
				} else if (st == HttpURLConnection.HTTP_OK) {
					ios = response.getEntity().getContent();
					result = new String(readBytes(ios), "UTF-8");
					
					HttpResponseHandler.handle(response);
				}
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
			statusCode = 3;
			message = HttpRes.getString(HttpRes.string.http_ssl_exception);
		} catch (IOException e) {
			e.printStackTrace();
			statusCode = 2;
			message = HttpRes.getString(HttpRes.string.http_io_exception);
		} catch (TimeoutException e) {
			e.printStackTrace();
			statusCode = 4;
			message = HttpRes.getString(HttpRes.string.http_time_out);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			statusCode = -1;
		} finally {
			if (ios != null) {
				try {
					ios.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// network failures on a WAP access point report the WAP hint instead
			if (statusCode != 0 && NetworkUtils.isWapApn(context)) {
				message = HttpRes.getString(HttpRes.string.http_apn_wap_tips);
				statusCode = 5;
			}
		}
		Logger.debug(TAG, "doGetLoginInfo result --> " + result);
		return JsonUtil.toJSONString(statusCode, message, result);
	}

	@Override
	public String doPostHeadshot(String url, String cookie, String hurlUrl) {
		String result = null;
		InputStream resultStream = null;
		try {
			HttpResponse response = httpRequester.doPostHeadshot(url, cookie, hurlUrl);
			// Any reply other than 200 leaves the result null without reading the body.
			if ((response != null)
					&& (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
				HttpEntity resultEntity = response.getEntity();
				boolean isGzipped = false;
				Header contentEncoding = resultEntity.getContentEncoding();
				if (contentEncoding != null) {
					// Content-Encoding can list several codings, so each element is checked by
					// name.
					for (HeaderElement encoding : contentEncoding.getElements()) {
						if ("gzip".equals(encoding.getName())) {
							isGzipped = true;
							break;
						}
					}
				}
				if (isGzipped) {
					resultStream = resultEntity.getContent();
					if (resultStream != null) {
						Header encodingHeader = resultEntity.getContentEncoding();
						if (encodingHeader != null) {
							String encodingValue = encodingHeader.getValue();
							// The raw header is checked again before wrapping. Closing the
							// GZIPInputStream in the finally block also closes the entity stream
							// it wraps.
							if ((encodingValue != null) && (encodingValue.contains("gzip")))
								resultStream = new GZIPInputStream(resultStream);
						}
					}
				} else {
					resultStream = resultEntity.getContent();
				}
				result = readText(resultStream);
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} finally {
			if (resultStream != null) {
				try {
					resultStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Logger.debug(TAG, "doPostHeadshotHttpResp result --> " + result + " " + url);
		return result;
	}
}
