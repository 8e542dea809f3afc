package com.qihoo.gamecenter.plugin.common.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.gamecenter.plugin.common.utils.JsonUtil;
import com.qihoo.gamecenter.plugin.common.utils.LogUtil;
import com.qihoo.gamecenter.plugin.common.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Http  utils.
 */
public class HttpExecutor {

	/** 日志TAG */
	private static final String TAG = "HttpExecutor";
	
	/** Upload boundary message for multi-part mime */
	private static final String MP_BOUNDARY = "--" + "7cd4a6d158c";
	/**
	 * The body delimiter is "--" plus BOUNDARY and the closing one adds another trailing "--",
	 * while the Content-Type header carries BOUNDARY alone. Keep BOUNDARY and MP_BOUNDARY in step
	 * if either changes.
	 */
	private static final String END_MP_BOUNDARY = MP_BOUNDARY + "--";
	private static final String MULTIPART_FORM_DATA = "multipart/form-data";
	private static final String BOUNDARY = "7cd4a6d158c";

	/** 用户使用的UA信息（包括浏览器UA） */
	private String mUserAgent;
	
	/** 浏览器为用户保存的Cookie */
	private String[] mCookies;

	/** 保存注入是的APP的Context */
	private Context mContext;
	
	/**
	 * 构造函数
	 * @param ctx 安装在宿主APP的Context
	 * @param ua User-Agent信息
	 */
	private HttpExecutor(Context ctx, String ua) {
		mUserAgent = ua;
		mContext = ctx;
		// An empty or null ua falls back to the default User-Agent for the context.
		if (TextUtils.isEmpty(mUserAgent)) {
			mUserAgent = Utils.getUserAgent(mContext);
		}
	}
	
	/**
	 * Http请求附带的Cookie信息串
	 * @return Clean Cookie string.
	 */
	private String getHttpCookie() {
		// Empty entries and the literal "null" are dropped, and each kept cookie ends with ";".
		// For example, {"a=1", null, "b=2;"} gives "a=1;b=2;". Only the length is logged.
		String clean = "";

		if (mCookies != null && mCookies.length > 0)  {
			for (String cookie : mCookies) {
				if (!TextUtils.isEmpty(cookie) && !cookie.equalsIgnoreCase("null")) {
					clean += cookie.endsWith(";") ? cookie : cookie + ";";
				}
			}
		}
		
		LogUtil.d(TAG, "the attached httpCookie length = " + clean.length());

		return clean;
	}
	
	/**
	 * 上传文件 byte数组
	 * @param fileInfo  上传文件对象
	 * @return byte数组
	 */
	private byte[] getUploadFileBytes(FileInfo fileInfo) {
		File file = new File(fileInfo.getFilePath());
		if (!file.exists() || !file.isFile()) {
			throw new IllegalArgumentException("the 'Upload File' is not found");
		}
		
		String fileKey = fileInfo.getFileKey();
		if (TextUtils.isEmpty(fileKey)) {
			throw new IllegalArgumentException("the 'Upload Key' is undefined");
		}
		
		String fileType = fileInfo.getFileType();
		if (TextUtils.isEmpty(fileType)) {
			throw new IllegalArgumentException("the 'file type' is undefined");
		}
		
		StringBuilder temp = new StringBuilder();
		temp.append(MP_BOUNDARY).append("\r\n");
		temp.append("Content-Disposition: form-data; ");
		temp.append("name=\"").append(fileKey).append("\"; ");
		temp.append("filename=\"").append(file.getName()).append("\"\r\n");
		temp.append("Content-Type: ").append(fileType).append("\r\n\r\n");
		
		byte[] bufAry = temp.toString().getBytes();
		ByteArrayBuffer bab = new ByteArrayBuffer(0);
		
		if (bufAry != null) {
			bab.append(bufAry, 0, bufAry.length);
		}
		
		// 此处进行图片的压缩
		Bitmap bmp = Utils.getCompressedBitmap(fileInfo.getFilePath(), 480, 800);
		// The bytes sent are those of the re-encoded bitmap, not the file's raw bytes. If the
		// conversion yields null, the part has headers but no body, and the closing boundary is
		// still written.
		bufAry = HttpHelper.bitmap2bytes(bmp);
		
		if (bufAry != null) {
			bab.append(bufAry, 0, bufAry.length);
			bufAry = "\r\n\r\n".getBytes();
			bab.append(bufAry, 0, bufAry.length);
		}
		
		bufAry = END_MP_BOUNDARY.getBytes();
		bab.append(bufAry, 0, bufAry.length);
		
		return bab.toByteArray();
	}
	
	/**
	 * 文件上传时 其他Post请求参数的byte数组
	 * @param params 其他Post请求参数
	 * @return byte数组
	 */
	private byte[] getUploadParamsBytes(ArrayList<NameValuePair> params) {
		byte buffer[] = null;
		byte bufAry[] = null;
		
		if (params != null && !params.isEmpty()) {
			ByteArrayBuffer bab = new ByteArrayBuffer(0);
			for (NameValuePair param : params) {
				if (param != null) {
					StringBuilder temp = new StringBuilder();
					String name = param.getName();
					if (!TextUtils.isEmpty(name)) {
						// Each parameter becomes one part, with no closing boundary. A null value
						// is appended as the text "null", and entries with an empty name are
						// skipped.
						temp.append(MP_BOUNDARY).append("\r\n");
						temp.append("content-disposition: form-data; name=\"");
						temp.append(name).append("\"\r\n\r\n");
						temp.append(param.getValue()).append("\r\n");
						bufAry = temp.toString().getBytes();
						if (bufAry != null) {
							bab.append(bufAry, 0, bufAry.length);
						}
					}
				}
			}
			
			buffer = bab.toByteArray();
		}
		
		return buffer;
	}

	/**
	 * 获取HttpExecutor对象
	 * @param ctx 安装在宿主APP的Context 
	 * @return HttpExecutor对象 
	 */
	public static HttpExecutor newInstance(Context ctx) {
		return newInstance(ctx, null);
	}
	
	/**
	 * 获取HttpExecutor对象
	 * @param ctx 安装在宿主APP的Context
	 * @param ua  User-Agent String.
	 * @return HttpExecutor对象 
	 */
	public static HttpExecutor newInstance(Context ctx, String ua) {
		return new HttpExecutor(ctx, ua);
	}

	/**
	 * 发起一个Get请求
	 * @param strUrl 请求地址
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String doGet(String strUrl) {
		return doGet(strUrl, new DefaultResponseHandler(), false);
	}
	
	/**
	 * 发起一个Get请求
	 * @param strUrl 请求地址
	 * @param rh     处理响应数据的Handler对象
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String doGet(String strUrl, ResponseHandler rh) {
		return doGet(strUrl, rh, false);
	}

	/**
	 * 发起一个Get请求
	 * @param strUrl 请求地址
	 * @param rh     处理响应数据的Handler对象
	 * @param isRedirect 是否为重定向请求
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String doGet(String strUrl, ResponseHandler rh, boolean isRedirect) {
		HttpGet httpGet = null;
		try {
			// If encoding the URL fails, httpGet stays null and execute turns that into errorCode
			// 6 rather than throwing.
			httpGet = new HttpGet(HttpHelper.encodeUrl(strUrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return execute(httpGet, rh, isRedirect);
	}

	/**
	 * 发起一个Post请求
	 * @param strUrl 请求地址
	 * @param lstPairs 请求参数
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String doPost(String strUrl, ArrayList<NameValuePair> lstPairs) {
		HttpEntity httpEntity = null;
		try {
			httpEntity = new UrlEncodedFormEntity(lstPairs, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return doPost(strUrl, httpEntity);
	}

	/**
	 * 发起一个Post请求
	 * @param strUrl 请求地址
	 * @param httpEntity 请求参数
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String doPost(String strUrl, HttpEntity httpEntity) {
		return doPost(strUrl, httpEntity, new DefaultResponseHandler(), false);
	}
	
	/**
	 * 发起一个Post请求
	 * @param strUrl 请求地址
	 * @param httpEntity 请求参数
	 * @param rh     处理响应数据的Handler对象
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String doPost(String strUrl, HttpEntity httpEntity, ResponseHandler rh) {
		return doPost(strUrl, httpEntity, rh, false);
	}

	/**
	 * 发起一个Post请求
	 * @param strUrl 请求地址
	 * @param httpEntity 请求参数
	 * @param rh     处理响应数据的Handler对象
	 * @param isRedirect 是否为重定向请求
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String doPost(String strUrl, HttpEntity httpEntity, ResponseHandler rh, boolean isRedirect) {
		HttpPost httpPost = null;
		try {
			httpPost = new HttpPost(HttpHelper.encodeUrl(strUrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Copying the entity's own content type stops execute from adding the form default. A null
		// entity posts an empty body.
		if (httpPost != null && httpEntity != null) {
			httpPost.setEntity(httpEntity);
			Header header = httpEntity.getContentType();
			LogUtil.d(TAG, "doPost --> content type = " + ((header == null) ? "null" : header.getValue()));
			if (header != null) {
				httpPost.setHeader(header);
			}
		}

		return execute(httpPost, rh, isRedirect);
	}

	/**
	 * 下载文件
	 * <p>文件保存成功时结果中的data为"success"，否则为"fail"。</p>
	 * 
	 * @param strUrl 下载文件的请求地址
	 * @param savePath 文件保存的路径
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
    public String download(String strUrl, final String savePath) {
    	return doGet(strUrl, new ResponseHandler() {
			
			@Override
			public String handleResponse(HttpResponse httpResponse, int statusCode) {
				String result = "fail";
				if (httpResponse != null) {
					InputStream is = null;
					FileOutputStream fos = null;
					// Only a 200 writes to disk. Any other status, or a null response, returns
					// "fail" without touching savePath.
					if (statusCode == HttpStatus.SC_OK) {
						try {
							File saveFile = new File(savePath);
							if (!saveFile.exists()) {
								saveFile.createNewFile();
							}
							// Opening the stream truncates an existing file. A failure mid-copy
							// leaves a partial file and returns "fail".
							fos = new FileOutputStream(saveFile);
							HttpEntity httpEntity = httpResponse.getEntity();
							byte[] buffer = new byte[2048];
							int len = 0;
							is = HttpHelper.getUnzippedContent(httpEntity);
							// read returns -1 at end of stream, and never 0 with this non-empty
							// buffer.
							while ((len = is.read(buffer)) > 0) {
								fos.write(buffer, 0, len);
							}
							result = "success";
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (is != null) {
								try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
							}
							if (fos != null) {
								try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
							}
						}
					}
				}
				return result;
			}
		});
    }

	/**
	 * 执行一个Http请求操作
	 * @param request  Having encapsulated request information
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String execute(HttpUriRequest request) {
		return execute(request, false);
	}

	/**
	 * 执行一个Http请求操作  (After using this execution method, it's not easy achieve the purpose of HTTP redirect. )
	 * @param request Having encapsulated request information
	 * @param rh HttpResponseHandler
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String execute(HttpUriRequest request, ResponseHandler rh) {
		return execute(request, rh, false);
	}

	/**
	 * 执行一个Http请求操作，进行Http请求时有下列两种可能结果：
	 * 1，当中途不出现Exception的情况，请求应该能正常执行完毕并返回相应的数据(content:请求结果)
	 * 2，一旦中途出现Exception情况，那么可以捕获到异常信息(errorCode:请求出错码、errorMsg:请求出错时的错误信息)，结果返回为返回值为空。
	 * @param request   Http请求参数
	 * @param rh        Http Response Handler.
	 * @param isRedirect 是否为重定向请求
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String execute(HttpUriRequest request, ResponseHandler rh, boolean isRedirect) {
		// errorCode 0 means success. errorCode 1 means no response object, 2 is any other
		// exception (including one thrown by the handler), 3 is SSL handshake, 4 is a connect or
		// read timeout, 5 is the WAP override below, and 6 is an invalid argument or URL.
		String errorMsg = HttpRes.getString(HttpRes.string.http_req_fail);
		int errorCode = 0;
		HttpResponse httpResponse = null;
		String content = null;
		String cookie = null;
		SingleHttpClient client = null;
		int httpStatusCode = -1;
		try {
			if (request == null || request.getURI() == null) {
				throw new IllegalArgumentException("the 'request' is invalid");
			}
			
			client = SingleHttpClient.newInstance(null);
			// Redirect following is set per call on the client obtained here, from the caller's
			// isRedirect flag.
			HttpClientParams.setRedirecting(client.getParams(), isRedirect);
			
			// Http Request Headers
			if (!request.containsHeader(HTTP.USER_AGENT)) {
				request.setHeader(HTTP.USER_AGENT, mUserAgent);
			}
			
			// A form Content-Type is added whenever the request has none, GET included. doPost and
			// upload set their own header first, so it does not override theirs.
			if (!request.containsHeader(HTTP.CONTENT_TYPE)) {
				LogUtil.d(TAG, "Http Content-Type --> application/x-www-form-urlencoded");
				request.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
			}
			
			if (!request.containsHeader("Accept-Encoding")) {
				LogUtil.d(TAG, "Http Accept-Encoding --> gzip, deflate");
				// Compressed replies are expected here, so response bodies are read through
				// HttpHelper.getUnzippedContent.
				request.setHeader("Accept-Encoding", "gzip, deflate");
			}
			
			cookie = getHttpCookie();
			
			if (!request.containsHeader("Cookie")
					&& !TextUtils.isEmpty(cookie)) {
				LogUtil.d(TAG, "Http Cookie --> attached");
				request.setHeader("Cookie", cookie);
			}
			
			// Execute
			httpResponse = client.execute(request);
			int rcode = 0;
			if (httpResponse != null) {
				httpStatusCode = httpResponse.getStatusLine().getStatusCode();
				// Cookies from every response replace the stored set, so the next call on this
				// instance sends them back.
				mCookies = HttpHelper.getHttpCookie(httpResponse);
				errorMsg = HttpRes.getString(HttpRes.string.http_req_success);
			} else {
				rcode = 1;
			}
			
			LogUtil.d(TAG, "execute --> HttpStatusCode = " + httpStatusCode);
			
			if (rh != null) {
				content = rh.handleResponse(httpResponse, httpStatusCode);
			}
			
			// This is set only after the handler has run, so a handler exception replaces the
			// success message with an error code.
			errorCode = rcode;
		} catch (IllegalArgumentException e) {
			errorCode = 6;
			errorMsg = HttpRes.getString(HttpRes.string.http_illegal_args);
		} catch (SSLHandshakeException e) {
			errorCode = 3;
			errorMsg = HttpRes.getString(HttpRes.string.http_ssl_exception);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			errorCode = 4;
			errorMsg = HttpRes.getString(HttpRes.string.http_time_out);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			errorCode = 4;
			errorMsg = HttpRes.getString(HttpRes.string.http_time_out);
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = 2;
			errorMsg = HttpRes.getString(HttpRes.string.http_io_exception);
		} finally {
			if (client != null) {
				client.close();
			}
		}
		
		// On a mobile WAP connection, every failure is reported as code 5 with the APN tip, hiding
		// the original code.
		if (errorCode != 0 && Utils.isMobileWap(mContext)) {
			errorMsg = HttpRes.getString(HttpRes.string.http_apn_wap_tips);
			errorCode = 5;
		}
		
		LogUtil.d(TAG, "execute()  --> errorCode = " + errorCode + 
				",  errorMsg = " + errorMsg + ", content = " + content);
		
		return JsonUtil.toJSONString(errorCode, errorMsg, content);
	}

	/**
	 * 执行一个带重定向功能的Http请求操作
	 * @param request Having encapsulated request information
	 * @param isRedirect 是否为重定向请求
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String execute(HttpUriRequest request, boolean isRedirect) {
		return execute(request, new DefaultResponseHandler(), isRedirect);
	}
	
	/**
	 * 获取Http执行过程中返回的Cookie
	 * @return Cookie信息
	 */
	public String[] getCookies() {
		// Returns the same array the instance holds, so changes made through it affect the Cookie
		// header of later requests.
		return mCookies;
	}

	/**
	 * 设置用户的Cookie以便进行其他请求时使用
	 * @param cookies Cookie信息
	 */
	public void setCookies(String[] cookies) {
		// The array is kept as passed. It is replaced by the server's cookies after the next
		// response.
		mCookies = cookies;
	}
	
	/**
	 * 无附带Post参数的上传文件操作
	 * @param url             请求地址
	 * @param fileInfo  上传文件的信息
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String upload(String url, FileInfo fileInfo) {
		return this.upload(url, null, fileInfo);
	}
	
	/**
	 * 带附加Post参数的文件上传操作（HTTP multi-part）
	 * @param strUrl 请求地址
	 * @param params 附带的请求参数
	 * @param fileInfo  上传文件的信息
	 * @return 功能执行结果的JSON格式：{"errno": int, "errmsg": "String","data": String}
	 */
	public String upload(String strUrl, ArrayList<NameValuePair> params, FileInfo fileInfo) {
		HttpPost httpPost = null;
		try {
			httpPost = new HttpPost(HttpHelper.encodeUrl(strUrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (httpPost != null && fileInfo != null) {
			// This header names the boundary used by both part builders. Parameter parts come
			// first and the file part last, because only getUploadFileBytes writes the closing
			// boundary.
			httpPost.setHeader(HTTP.CONTENT_TYPE, MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
			try {
				ByteArrayBuffer bab = new ByteArrayBuffer(0);
				byte[] buf = getUploadParamsBytes(params);
				
				if (buf != null) {
					bab.append(buf, 0, buf.length);
				}
				
				buf = getUploadFileBytes(fileInfo);

				if (buf != null) {
					bab.append(buf, 0, buf.length);
				}
				
				buf = bab.toByteArray();
				
				if (buf != null && buf.length > 0) {
					httpPost.setEntity(new ByteArrayEntity(buf));
				}
			} catch (Exception e) {
				// Any failure while building the body, such as a missing file, key or type, clears
				// the request so that execute reports errorCode 6. If fileInfo is null, a POST
				// with no body and the default form Content-Type is sent instead.
				httpPost = null;
				e.printStackTrace();
			}
		}
		return execute(httpPost);
	}

	public static final class DefaultResponseHandler implements ResponseHandler {

		/**
		 * 默认的Http请求响应处理操作
		 * @param response  Http Response.
		 * @param statusCode Http status code.
		 * @return The http request result para.
		 */
		@Override
		public final String handleResponse(HttpResponse response, int statusCode) throws IOException {
			// The body is read whatever the status code. The result is null when the response is
			// null; a failed read is thrown on, so that execute reports its error code.
			String content = null;
			if (response != null) {
				InputStream inputStream = null;
				try {
					HttpEntity httpEntity = response.getEntity();
					inputStream = HttpHelper.getUnzippedContent(httpEntity);
					content = HttpHelper.stream2String(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return content;
		}

	}
}
