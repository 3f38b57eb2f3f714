/*
 * Sends HTTP GET, raw-body POST and multipart POST/PUT requests through Apache Commons HttpClient
 * and wraps each outcome in an HttpResponse. Every public send method ends in one of four workers:
 * doGet, postBytes, executeMultipart or executeMultipartWithProgress. Each call builds a fresh
 * HttpClient with this instance's connection-manager and socket timeouts, and GET and byte POST
 * also apply a proxy read from PrefStore when the stored host is non-empty. A non-200 status or a
 * thrown exception is logged and becomes an HttpResponse holding null, so callers test the wrapped
 * body instead of catching errors. The cookie field, when set, is sent as a header on multipart
 * requests.
 */
package frame.http;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.callback.ProgressCallback;
import frame.upload.HttpResponse;
import frame.upload.UploadBatch;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.HttpHost;
import org.json.JSONObject;

/**
 * http请求帮助类
 * 
 */
public class HttpRequester {

	/**
	 * Connection-manager timeout in milliseconds (20 * 1000 = 20 s), widened to long for every
	 * client built here.
	 */
	private int timeout = 20 * 1000;

	/**
	 * When true, doGet and postBytes return a null-body HttpResponse just before executing, so
	 * nothing is sent.
	 */
	private Boolean offline = false;

	/**
	 * Socket read timeout in milliseconds, also 20 s, applied with setSoTimeout on every client.
	 */
	private int socketTimeout = 20 * 1000;

	/**
	 * 默认构造方法
	 */
	public HttpRequester() {

	}

	/**
	 * 使用指定构造方法
	 */
	public HttpRequester(Boolean isOffline) {
		// Pass true to make doGet and postBytes skip the network call.
		this.offline = isOffline;
	}

	/**
	 * 执行get请求
	 */
	public HttpResponse doGet(String url, Map<String, String> params) {
		// The encoded query is empty when params is null, empty or holds only null keys or values,
		// and then the URL is used unchanged.
		String urlParams = encodeParams(params);
		if (urlParams != null && urlParams.length() > 0) {
			// A separator is added only when the URL ends with neither of the two decoded
			// suffixes, so a URL that already ends with one does not get a second.
			if (!url.endsWith(StringDecoder
					.decode(""))
					&& !url.endsWith(StringDecoder
							.decode(""))) {
				url += StringDecoder.decode("");
			}
			// 参数拼接在url后面
			url += urlParams;
		}

		// Logs the final URL together with the query part that was appended.
		Logger.log("", StringDecoder
				.decode("")
				+ url
				+ StringDecoder.decode("")
				+ urlParams);

		try {

			GetMethod getMethod = new GetMethod(
					url);

			HttpClient client = new HttpClient();

			// The proxy is applied only when the stored host string is non-empty; the port is read
			// from a separate stored int.
			if (!TextUtils
					.isEmpty(PrefStore.getString(StringDecoder.decode(""))))// 代理
			{
				HttpHost proxy = new HttpHost(PrefStore.getString(StringDecoder.decode("")),
						PrefStore.getInt(StringDecoder.decode("")));
				client.getParams().setParameter(StringDecoder.decode(""), proxy);
			}

			client.getParams().setConnectionManagerTimeout((long) timeout);
			// 设置读取数据超时间
			client.getParams().setSoTimeout(socketTimeout);
			// Checked after the client is configured but before executeMethod, so offline mode
			// still builds the request objects but sends nothing.
			if (offline) {
				return new HttpResponse(null);
			}
			// Only status 200 yields a body; any other code, including other 2xx codes such as 201
			// or 204, is logged and falls through to the null-body response.
			int statusCode = client.executeMethod(getMethod);

			if (statusCode == 200) {
				String response = getMethod
						.getResponseBodyAsString();
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("")
						+ response);
				return new HttpResponse(response);
			} else {
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("")
						+ statusCode);
			}

		} catch (Exception e) {
			// Timeouts, unreachable hosts and a URL the GetMethod constructor rejects all end here
			// and fall through to the null-body response.
			e.printStackTrace();
			Logger.log(StringDecoder.decode(""), StringDecoder
					.decode("")
					+ e.getMessage());
		}

		return new HttpResponse(null);
	}

	/**
	 * 编码
	 */
	public static String encodeParams(Map<String, String> params) {
		// Returns an empty string, never null, for a null or empty map.
		String paramsStr = "";
		if (params != null && params.size() > 0) {
			StringBuilder urlParams = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Entries with a null key or a null value are skipped silently.
				if (entry.getKey() != null && entry.getValue() != null) {
					// The one-argument URLEncoder.encode uses the platform default charset.
					urlParams.append(URLEncoder.encode(entry.getKey()
							.toString())
							+ StringDecoder.decode("")
							+ URLEncoder.encode(entry.getValue().toString()));
					// A separator is appended after every pair, including the last one, which is
					// cut off below.
					urlParams.append(StringDecoder.decode(""));
				}
			}

			// For two kept entries the builder holds pair, separator, pair, separator; substring
			// drops the final character so no trailing separator remains.
			paramsStr = urlParams.length() > 0 ? urlParams.substring(0,
					urlParams.length() - 1) : "";
		}

		return paramsStr;

	}

	/**
	 * 发送post
	 */
	public HttpResponse postJson(String url, JSONObject json) {
		// Serialises with toString; a null json throws NullPointerException before any request is
		// built.
		return postString(url, json.toString());
	}

	/**
	 * 请求字符串
	 */
	public HttpResponse postString(String url, String content) {
		// Supplies a decoded default encoding name and delegates.
		return postStringEncoded(url, content, StringDecoder.decode(""));
	}

	/**
	 * 发送post
	 */
	public HttpResponse postStringEncoded(String url, String content,
			String encoding) {
		try {
			Logger.log("", StringDecoder
					.decode("")
					+ url
					+ StringDecoder.decode("")
					+ content);
			// The bytes come from a decoded charset name and are sent with a decoded content type;
			// an unknown charset raises UnsupportedEncodingException, which prints a stack trace
			// and returns the null-body response.
			return postBytes(url, content.getBytes(StringDecoder.decode("")),
					StringDecoder.decode(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return new HttpResponse(null);
	}

	/**
	 * 发送post
	 */
	public HttpResponse postBytes(String url, byte[] value, String contentType) {
		try {

			// Creating the method inside the try means a rejected URL lands in the catch block and
			// yields a null-body response.
			PostMethod postMethod = new PostMethod(
					url);

			// The bytes go out exactly as given with the supplied content type; no charset
			// conversion happens here.
			ByteArrayRequestEntity body = new ByteArrayRequestEntity(
					value, contentType);

			postMethod.setRequestEntity(body);

			HttpClient client = new HttpClient();

			if (!TextUtils
					.isEmpty(PrefStore.getString(StringDecoder.decode(""))))// 代理
			{
				HttpHost proxy = new HttpHost(PrefStore.getString(StringDecoder.decode("")),
						PrefStore.getInt(StringDecoder.decode("")));
				client.getParams().setParameter(StringDecoder.decode(""), proxy);
			}

			client.getParams().setConnectionManagerTimeout((long) timeout);
			// 设置读取数据超时间
			client.getParams().setSoTimeout(socketTimeout);

			if (offline) {
				return new HttpResponse(null);
			}

			int statusCode = client.executeMethod(postMethod);

			// As in doGet, only status 200 is treated as success.
			if (statusCode == 200) {

				String response = postMethod
						.getResponseBodyAsString();

				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("")
						+ response);

				return new HttpResponse(response);
			}

			else {
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode(""));
			}
		} catch (Exception e) {
			// Failures print a stack trace and fall through to the null-body response.
			e.printStackTrace();
		}

		return new HttpResponse(null);
	}

	/**
	 * 上传form
	 */
	public HttpResponse postForm(String url, Map<String, String> params) {
		// Goes through postFormDefault, which supplies a decoded default encoding for file parts.
		return postFormDefault(url, params);
	}

	public HttpResponse postFormTyped(String url, Map<String, String> params,
			String encoding) {
		// The caller's encoding is handed on to UploadBatch.createFilePart for each file part.
		return postFormWithType(url, params, encoding);
	}

	public HttpResponse postFormDefault(String url, Map params) {
		return postFormWithType(url, params, StringDecoder.decode(""));
	}

	public HttpResponse postFormWithType(String url, Map params, String encoding) {
		// Fixes the method name to a decoded constant; executeMultipart compares it with another
		// decoded constant to choose PUT or the POST subclass.
		return executeMultipart(StringDecoder.decode(""), url, params, encoding);
	}

	/**
	 * Turns params into multipart parts and sends them: an UploadBatch adds all its parts, a File
	 * or each non-null element of a File[] becomes a file part under the same field name, and any
	 * other value becomes a FormPart of its toString(). Null keys and null values are skipped.
	 */
	private HttpResponse executeMultipart(String method, String url, Map params,
			String encoding) {
		// Start time used for the elapsed-milliseconds log after a 200 reply.
		long start = System.currentTimeMillis();
		try {
			EntityEnclosingMethod request;
			if (StringDecoder.decode("")
					.equals(method)) {
				request = new PutMethod(url);
			} else {
				request = new PostRequest(url);
			}
			ArrayList<Part> list = new ArrayList<Part>();
			for (Object key : params.keySet()) {
				if (key == null) {
					continue;
				}

				// Keys are cast to String, so a non-String key throws ClassCastException, which is
				// caught below and gives a null-body response.
				String name = (String) key;
				Object value = params.get(name);
				if (value == null) {
					continue;
				}

				// Exact class comparison, not instanceof: a subclass of File or UploadBatch falls
				// through to the toString branch.
				if (value.getClass() == UploadBatch.class) {
					list.addAll(((UploadBatch) value).getFiles());
				} else if (value.getClass() == File.class) {
					list.add(UploadBatch.createFilePart(name, (File) value,
							encoding));
				} else if (value.getClass() == File[].class) {
					File[] fileList = (File[]) value;
					if (fileList != null && fileList.length > 0) {
						for (int i = 0; i < fileList.length; i++) {
							File f = fileList[i];
							if (f == null) {
								continue;
							}
							list.add(UploadBatch.createFilePart(name, f,
									encoding));
						}
					}
				} else {
					list.add(new FormPart(name, value.toString()));
				}
			}

			// An empty list gives a zero-length array, and the request is still sent with an empty
			// multipart body.
			Part[] files = new Part[list.size()];
			if (list.size() > 0) {
				for (int i = 0; i < files.length; i++) {
					files[i] = list.get(i);
				}
			}

			// The cookie field, when non-null, is sent under a decoded header name.
			if (cookie != null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
						+ cookie);
				request.setRequestHeader(StringDecoder.decode(""), "" + cookie);
			}

			// The entity takes its multipart settings from this request's own params.
			MultipartRequestEntity entity = new MultipartRequestEntity(
					files, request.getParams());
			request.setRequestEntity(entity);
			HttpClient client = new HttpClient();
			client.getParams().setConnectionManagerTimeout((long) timeout);
			client.getParams().setSoTimeout(socketTimeout);

			int statusCode = client.executeMethod(request);
			if (statusCode == 200) {
				String response = request
						.getResponseBodyAsString();
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("") + response);
				// Logs the URL with the end timestamp, then the elapsed time end - start in
				// milliseconds.
				long end = System.currentTimeMillis();
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("")
						+ url
						+ StringDecoder.decode("") + end);
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("")
						+ (end - start)
						+ StringDecoder.decode(""));
				// A 200 reply whose body is null or only whitespace is reported as a null body,
				// the same as a failure.
				if (response != null && response.trim().length() > 0) {
					return new HttpResponse(response);
				} else {
					return new HttpResponse(null);
				}
			}

			else {
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("") + statusCode);
			}
		} catch (Exception e) {
			Logger.log(StringDecoder.decode(""), "" + e);
			e.printStackTrace();
			Logger.log(StringDecoder.decode(""), StringDecoder
					.decode(""));
		}
		return new HttpResponse(null);
	}

	public HttpResponse postMultipartWithProgress(String url, Map params,
			String encoding, ProgressCallback callback) {
		return executeMultipartWithProgress(StringDecoder.decode(""), url, params, encoding, callback);
	}

	/**
	 * Byte length of the multipart body for the current progress upload; the listener in
	 * executeMultipartWithProgress divides by it, and each call on this instance overwrites it.
	 */
	long totalLength = 0L;

	/**
	 * Overrides getName so HttpClient writes a decoded method token in the request line instead of
	 * the PostMethod default.
	 */
	class PostRequest extends PostMethod {

		public PostRequest(String uri) {
			super(uri);
		}

		@Override
		public String getName() {
			return StringDecoder.decode("");
		}

	}

	/**
	 * A StringPart whose charset is always set to a decoded constant, whatever encoding the caller
	 * passed.
	 */
	class FormPart extends StringPart {

		public FormPart(String name, String value) {
			super(name, value);
			setCharSet(StringDecoder.decode(""));
		}
	}

	/**
	 * Builds parts the same way as executeMultipart but wraps them in a ProgressMultipartEntity
	 * that reports upload percentages to callback.
	 */
	private HttpResponse executeMultipartWithProgress(String method,
			String url, Map params, String encoding, final ProgressCallback callback) {
		long start = System.currentTimeMillis();
		// -100 marks that no status was received; it stays if an exception occurs before
		// executeMethod returns.
		statusCode = -100;
		try {
			EntityEnclosingMethod request;
			if (StringDecoder.decode("")
					.equals(method)) {
				request = new PutMethod(url);
			} else {
				request = new PostRequest(url);
			}
			ArrayList<Part> list = new ArrayList<Part>();
			for (Object key : params.keySet()) {
				if (key == null) {
					continue;
				}

				String name = (String) key;
				Object value = params.get(name);
				if (value == null) {
					continue;
				}

				if (value.getClass() == UploadBatch.class) {
					list.addAll(((UploadBatch) value).getFiles());
				} else if (value.getClass() == File.class) {
					list.add(UploadBatch.createFilePart(name, (File) value,
							encoding));
				} else if (value.getClass() == File[].class) {
					File[] fileList = (File[]) value;
					if (fileList != null && fileList.length > 0) {
						for (int i = 0; i < fileList.length; i++) {
							File f = fileList[i];
							if (f == null) {
								continue;
							}
							list.add(UploadBatch.createFilePart(name, f,
									encoding));
						}
					}
				} else {
					list.add(new FormPart(name, value.toString()));
				}
			}

			Part[] files = new Part[list.size()];
			if (list.size() > 0) {
				for (int i = 0; i < files.length; i++) {
					files[i] = list.get(i);
				}
			}

			if (cookie != null) {
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("")
						+ cookie);
				request.setRequestHeader(StringDecoder.decode(""), "" + cookie);
			}

			ProgressMultipartEntity entity = new ProgressMultipartEntity(
					files, request.getParams(),
					new ProgressMultipartEntity.ProgressListener() {

						@Override
						public void onTransferred(long transfered) {
							// Percent is transferred / totalLength * 100, truncated to int; for
							// example 2 500 of 10 000 bytes gives 25. Float division keeps small
							// fractions from becoming 0.
							callback.onProgress((int) ((transfered / (float) totalLength) * 100));
						}

					});
			// Set after the entity exists but before executeMethod, so the listener divides by the
			// real length once bytes are written.
			totalLength = entity.getContentLength();

			request.setRequestEntity(entity);

			HttpClient client = new HttpClient();
			client.getParams().setConnectionManagerTimeout((long) timeout);
			client.getParams().setSoTimeout(socketTimeout);

			// Kept in the statusCode field, so the last status code stays readable after the call.
			statusCode = client.executeMethod(request);
			if (statusCode == 200) {
				String response = request
						.getResponseBodyAsString();
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("") + response);
				long end = System.currentTimeMillis();
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("")
						+ url
						+ StringDecoder.decode("") + end);
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("")
						+ (end - start)
						+ StringDecoder.decode(""));
				if (response != null && response.trim().length() > 0) {
					return new HttpResponse(response);
				} else {
					return new HttpResponse(null);
				}
			}

			else {
				Logger.log(StringDecoder.decode(""), StringDecoder
						.decode("") + statusCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log(StringDecoder.decode(""), StringDecoder
					.decode(""));
		}
		return new HttpResponse(null);
	}

	/**
	 * Raw cookie value sent as a header on multipart requests when non-null.
	 */
	public String cookie;

	int statusCode;
}
