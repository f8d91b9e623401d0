/*
 * Sends form, multipart and XML POST requests on background threads and hands each response back
 * to a listener on the main thread. Each request method stores the listener, the URL as the
 * current action and a new, strictly larger stamp in shared instance fields. It then starts a
 * thread that builds the body, executes it with a client from createClient and reads the response
 * into one string. The thread posts its result to the main-thread handler only if the stamp and
 * action still match, and the handler checks the stamp again. Results of requests that are
 * superseded or cancelled before they finish are therefore dropped.
 */
package com.quamerio.base.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * The lint suppression covers the anonymous handler, which holds a reference to this instance
 * while its messages are queued.
 */
@SuppressLint("HandlerLeak")
public class AppsHttpRequest {

	/**
	 * Both callbacks run on the main thread through the handler; httpRequestDidFail receives the
	 * request's action URL as its error argument.
	 */
	public static interface AppsHttpRequestListener {
		void httpRequestDidFail(AppsHttpRequest request, String error);

		void httpRequestDidFinish(AppsHttpRequest request, String action,
				String responseData);
	}

	private static final String TAG = AppsHttpRequest.class.getSimpleName();

	/**
	 * Static, so all instances share it; each constructor overwrites it with the server from
	 * AppsDataInfo, and request, postXmlRequest and the multipart post join it to their relative
	 * url with a slash.
	 */
	private static String SERVER_HOST = "http://server.example/wc_mg";
	private static DefaultHttpClient httpClient = createClient();

	private AppsHttpRequestListener delegate;
	/**
	 * Strictly increasing per instance; each worker compares its own captured copy with this field
	 * to tell whether its request is still the current one.
	 */
	public long requestTimeStamp;

	public String action;
	/**
	 * Built only for the log lines of the two form posts; it is not sent.
	 */
	private String params;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever worker thread
	 * sends the message.
	 */
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			// A failed request leaves obj null, which gives an empty string here.
			String result = msg.obj == null ? "" : msg.obj.toString();

			// A success message carries the stamp read when the response finished, cast to int; if
			// a newer request has moved the stamp since then, this comparison fails and the result
			// is dropped.
			if (msg.what == (int) requestTimeStamp) { // 当前请求结果
				if (delegate != null) {
					// When the timeout switch equals "true", a non-empty body is passed to
					// MainTools.IsTimeOut, and if that returns true the listener receives null
					// instead of the body.
					if(AppsCommonUtil.isEqual(AppsConstants.isOpenTimeOut, "true") && !TextUtils.isEmpty(result)){
						boolean isTimeOut = MainTools.IsTimeOut(result , applicationContext);
						if(isTimeOut){
							result = null;
						}
					}
					delegate.httpRequestDidFinish(AppsHttpRequest.this, action,
							result);
				}
			} else if (msg.what == -1) {
				// A what of -1 marks an exception in the worker; this branch does not compare
				// stamps.
				if (delegate != null) {
					delegate.httpRequestDidFail(AppsHttpRequest.this, action);
				}
			}
		}
	};

	private Context applicationContext;

	/**
	 * 初始化HTTP请求对象
	 * 
	 * @param context
	 */
	public AppsHttpRequest(Context context) {
		applicationContext = context;
		// Overwrites the static host for every instance, so the most recently constructed object
		// sets the host that all later host-relative calls use.
		SERVER_HOST = AppsDataInfo.getInstance(context).getServer();
	}

	/**
	 * post方法请求
	 * 
	 * @param delegate
	 * @param url
	 * @param params
	 */
	public void post(AppsHttpRequestListener delegate, final String url,
			final Map<String, String> params) {
		// Replacing delegate and action here means an earlier request still running on this
		// instance can no longer reach its own listener.
		this.delegate = delegate;
		this.action = url;
		this.requestTimeStamp = Math.max(new Date().getTime(), requestTimeStamp + 1); // a later request never shares its stamp with an earlier one

		// The captured copy lets the worker detect a later request or cancelRequest, since both of
		// them bump the field.
		final long timeStamp = this.requestTimeStamp;
		if (params != null) {
			// Writes into the caller's map, so the caller sees appId added; a null map sends an
			// empty form without appId.
			params.put("appId", AppsProjectInfo.getInstance(applicationContext).appID);
		}
		this.params = "";
		new Thread() {
			@Override
			public void run() {

				String result = "";

				long finishedTimeStamp = -1;
				Message message = new Message();

				try {
					// The url is used as given, unlike request, which prefixes SERVER_HOST.
					HttpPost httpPost = new HttpPost(url);

					List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();

					if (params != null) {
						Iterator<Entry<String, String>> iterator = params
								.entrySet().iterator();
						while (iterator.hasNext()) {
							Entry<String, String> next = iterator.next();
							urlParams.add(new BasicNameValuePair(next.getKey(),
									next.getValue()));

							// Each pair is prepended, so entries a=1 then b=2 give "b=2&a=1&".
							AppsHttpRequest.this.params = next.getKey() + "="
									+ next.getValue() + "&"
									+ AppsHttpRequest.this.params;
						}
					}

					AppsLog.v(TAG, "url=" + url + "?" + AppsHttpRequest.this.params);

					// The form body is URL-encoded as UTF-8.
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							urlParams, HTTP.UTF_8);
					httpPost.setEntity(entity);

					// Each request gets its own new client with 20-second timeouts.
					HttpClient httpClient = createClient();

					HttpResponse response = httpClient.execute(httpPost);

					StringBuilder sb = new StringBuilder();

					HttpEntity responseEntity = response.getEntity();
					InputStream instream = responseEntity.getContent();

					// No charset is passed, so the response is decoded with the platform default
					// charset.
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));

					String line;
					// readLine drops line terminators, so a body of "a\nb" arrives at the listener
					// as "ab".
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();
					message.obj = result;

					// Read from the field rather than timeStamp; any exception before this point
					// leaves it at -1, which the handler treats as failure.
					finishedTimeStamp = requestTimeStamp;
				} catch (Exception e) {
					e.printStackTrace();
				}

				// A newer request or cancelRequest changes the stamp, and a newer request also
				// sets action; if either check fails, nothing is sent and the listener is never
				// called for this request.
				if (timeStamp == requestTimeStamp
						&& url.equals(AppsHttpRequest.this.action)) {
					// Casting the long to int keeps its low 32 bits, which matches the same cast
					// in the handler.
					message.what = (int) finishedTimeStamp;
					handler.sendMessage(message);
				}
			}

		}.start();
	}

	/**
	 * post请求，appId 使用 merchantID
	 */
	public void postLayout16(AppsHttpRequestListener delegate, final String url,
			final Map<String, String> params) {
		// Follows the same flow as the first post, except for the appId value and the log text.
		this.delegate = delegate;
		this.action = url;
		this.requestTimeStamp = Math.max(new Date().getTime(), requestTimeStamp + 1);
		final long timeStamp = this.requestTimeStamp;
		if (params != null) {
			// merchantID replaces appID under the same appId key, and the caller's map is changed
			// in the same way.
			params.put("appId", AppsProjectInfo.getInstance(applicationContext).merchantID);
		}
		this.params = "";
		new Thread() {
			@Override
			public void run() {

				String result = "";

				long finishedTimeStamp = -1;
				Message message = new Message();

				try {
					HttpPost httpPost = new HttpPost(url);

					List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();

					if (params != null) {
						Iterator<Entry<String, String>> iterator = params
								.entrySet().iterator();
						while (iterator.hasNext()) {
							Entry<String, String> next = iterator.next();
							urlParams.add(new BasicNameValuePair(next.getKey(),
									next.getValue()));

							AppsHttpRequest.this.params = next.getKey() + "="
									+ next.getValue() + "&"
									+ AppsHttpRequest.this.params;
						}
					}
					AppsLog.v(TAG, "run: params:" + url + "?" + AppsHttpRequest.this.params);
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							urlParams, HTTP.UTF_8);
					httpPost.setEntity(entity);

					HttpClient httpClient = createClient();

					HttpResponse response = httpClient.execute(httpPost);

					StringBuffer sb = new StringBuffer();

					HttpEntity httpEntity = response.getEntity();
					InputStream instream = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));

					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();
					message.obj = result;

					finishedTimeStamp = requestTimeStamp;
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (timeStamp == requestTimeStamp
						&& url.equals(AppsHttpRequest.this.action)) {
					message.what = (int) finishedTimeStamp;
					handler.sendMessage(message);
				}
			}

		}.start();
	}

	/**
	 * Uploads one file plus string fields as multipart data to SERVER_HOST/url; unlike the form
	 * posts, it leaves this.params unchanged.
	 */
	public void post(AppsHttpRequestListener delegate, final String url,
			final Map<String, String> params, final String fileId,
			final String filePath) {
		this.delegate = delegate;
		this.action = url;
		this.requestTimeStamp = Math.max(new Date().getTime(), requestTimeStamp + 1);
		final long timeStamp = this.requestTimeStamp;
		
		if (params != null) {
			params.put("appId", AppsProjectInfo.getInstance(applicationContext).appID);
		}
		AppsLog.v(TAG, "post: urlAddress=" + url + "=" + params);
		new Thread() {
			@Override
			public void run() {

				String result = "";

				long finishedTimeStamp = -1;
				Message message = new Message();

				try {
					// The url here is relative and is appended to the static host after a slash.
					HttpPost httpPost = new HttpPost(SERVER_HOST + "/" + url);

					MultipartEntity entity = new MultipartEntity();

					File file = new File(filePath);
					// The file part is labelled image/jpg whatever the file actually contains, and
					// it is stored under the caller's fileId field name.
					FileBody contentFile = new FileBody(file, "image/jpg");
					entity.addPart(fileId, contentFile);

					if (params != null) {
						Set<Entry<String, String>> params0 = params.entrySet();
						Iterator<Entry<String, String>> iterator = params0
								.iterator();
						while (iterator.hasNext()) {
							Entry<String, String> entry = iterator.next();
							// Each parameter becomes its own text part, added after the file part.
							entity.addPart(
									entry.getKey(),
									new StringBody(entry.getValue()));
						}
					}

					httpPost.setEntity(entity);
					AppsLog.v(TAG, "run: filePath=" + filePath);
					AppsLog.v(TAG, "run: entity=" + entity);
					HttpClient httpClient = createClient();
					HttpResponse response = httpClient.execute(httpPost);

					StringBuffer sb = new StringBuffer();

					HttpEntity httpEntity = response.getEntity();
					InputStream instream = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));

					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();
					message.obj = result;

					finishedTimeStamp = requestTimeStamp;
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (timeStamp == requestTimeStamp
						&& url.equals(AppsHttpRequest.this.action)) {
					message.what = (int) finishedTimeStamp;
					handler.sendMessage(message);

				}
			}

		}.start();
	}

	/**
	 * Same flow as the first post, but it targets SERVER_HOST/url and builds no parameter log
	 * string.
	 */
	public void request(AppsHttpRequestListener delegate, final String url,
			final Map<String, String> params) {
		this.delegate = delegate;
		this.action = url;
		this.requestTimeStamp = Math.max(new Date().getTime(), requestTimeStamp + 1);
		final long timeStamp = this.requestTimeStamp;
		if (params != null) {
			params.put("appId", AppsProjectInfo.getInstance(applicationContext).appID);
		}
		AppsLog.v(TAG, "request: urlAddress=" + url + "=" + params);
		new Thread() {
			@Override
			public void run() {

				String result = "";

				long finishedTimeStamp = -1;
				Message message = new Message();

				try {
					HttpPost httpPost = new HttpPost(SERVER_HOST + "/" + url);

					List<BasicNameValuePair> urlParams = new ArrayList<BasicNameValuePair>();

					if (params != null) {
						Set<Entry<String, String>> params0 = params.entrySet();

						Iterator<Entry<String, String>> iterator = params0
								.iterator();
						while (iterator.hasNext()) {
							Entry<String, String> next = iterator.next();
							urlParams.add(new BasicNameValuePair(
									next.getKey(), next.getValue()));
						}
					}

					httpPost.setEntity(new UrlEncodedFormEntity(urlParams,
							HTTP.UTF_8));

					HttpClient createClient = createClient();
					HttpResponse response = createClient.execute(httpPost);

					StringBuilder sb = new StringBuilder();

					HttpEntity responseEntity = response.getEntity();
					InputStream instream = responseEntity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));

					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();
					message.obj = result;
					finishedTimeStamp = requestTimeStamp;
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (timeStamp == requestTimeStamp
						&& url.equals(AppsHttpRequest.this.action)) {
					message.what = (int) finishedTimeStamp;
					handler.sendMessage(message);
				}
			}

		}.start();
	}

	/**
	 * 发送xml请求
	 * 
	 * @param delegate
	 * @param url
	 * @param xmlData
	 */
	public void postXmlRequest(AppsHttpRequestListener delegate,
			final String url, final String xmlData) {
		// No appId is added here; xmlData is sent unchanged as the whole body.
		requestTimeStamp = Math.max(new Date().getTime(), requestTimeStamp + 1);
		this.action = url;
		this.delegate = delegate;

		final long thisRequestTimeStart = this.requestTimeStamp;
		new Thread() {
			@Override
			public void run() {

				String result = "";

				long finishedTimeStamp = -1;
				Message message = new Message();
				try {
					HttpPost httpPost = new HttpPost(SERVER_HOST + "/" + url);
					
					// Encoding the entity as UTF-8 matches the charset declared in the header
					// below.
					StringEntity se = new StringEntity(xmlData, "UTF-8");

					// The explicit header declares the body as SOAP XML.
					httpPost.setHeader("Content-Type",
							"application/soap+xml;charset=UTF-8");

					httpPost.setEntity(se);

					HttpClient httpClient = createClient();

					HttpResponse response = httpClient.execute(httpPost);

					StringBuffer sb = new StringBuffer();

					HttpEntity httpEntity = response.getEntity();
					InputStream instream = httpEntity.getContent();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));

					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();
					message.obj = result;

					finishedTimeStamp = requestTimeStamp;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The same two-part gate as the other methods, using this method's own captured
				// stamp.
				if (thisRequestTimeStart == requestTimeStamp
						&& url.equals(AppsHttpRequest.this.action)) {
					message.what = (int) finishedTimeStamp;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Bumps the stamp the same way a new request does, so any running worker fails its gate and
	 * sends nothing; delegate and action are kept. Example: a stamp of 1001 at clock time 1001 ms
	 * becomes 1002.
	 */
	public void cancelRequest() {
		requestTimeStamp = Math.max(new Date().getTime(), requestTimeStamp + 1);
	}

	/**
	 * Builds a new client whose connect and socket-read timeouts are both 20000 ms; a stalled
	 * connection then makes execute throw, and the workers report that as failure.
	 */
	public static DefaultHttpClient createClient() {
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		return new DefaultHttpClient(httpParameters);
	}
}
