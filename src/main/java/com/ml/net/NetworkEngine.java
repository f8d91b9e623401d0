/*
 * NetworkEngine keeps a single engine that does all HTTP work through one shared
 * DefaultHttpClient. Its main jobs are registering device details with a GET query, uploading a
 * file as a multipart POST, and downloading an image into a Bitmap. The public asynchronous
 * methods run the work on a background task and hand a NetworkEvent to the listener on the UI
 * thread. That event carries status 1 or 0, a message and an optional object. Any use of the
 * shared client happens while holding the engine's monitor, either through synchronized methods or
 * synchronized blocks. JSON replies have their callback prefix removed before parsing.
 */
package com.ml.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;

import com.ml.utils.Config;
import com.quamerio.apn.client.MyAsyncTask;
import com.quamerio.share_libs.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NetworkEngine {
	/**
	 * Public and mutable, and getInstance replaces it whenever it is null or holds a null context.
	 */
	public static NetworkEngine instance = null;
	private Context mContext;
	
	private HttpClient httpclient = new DefaultHttpClient();

	private NetworkEngine(Context ctx){
		setContext(ctx);
	}
	
	/**
	 * The ctx argument is used only when a new engine is built. An existing engine with a non-null
	 * context keeps its old context and ignores ctx.
	 */
	public static NetworkEngine getInstance(Context ctx) {
		if (instance == null || instance.getContext() == null) {
			instance = new NetworkEngine(ctx);
		}
		return instance;
	}
	
	/**
	 * With no engine yet, this builds one with a null context. A later getInstance(ctx) then
	 * replaces that engine, because its context is null.
	 */
	public static NetworkEngine getInstance() {
		return getInstance(null);
	}
	
	public Context getContext(){
		return mContext;
	}
	
	private void setContext(Context ctx){
		mContext = ctx;
	}

	/**
	 * The order of the execute arguments must match the indices read in doInBackground: listener
	 * at 0, then token through lon at 1–8, and context at 9.
	 */
	public void submitDeviceInfo(final String token,final String uuid,final String merchantID,final String projectID,final String version,final String platform,final String lat,final String lon,final Context context,NetworkEventListener l) {
		new AsyncTask<Object, Integer, NetworkEvent>() {
			private NetworkEventListener listener;
			@SuppressWarnings("unchecked")
			@Override
			protected NetworkEvent doInBackground(Object... params) {
				// Stored in a field because onPostExecute receives only the result and must read
				// the listener from here.
				listener = (NetworkEventListener) params[0];
				String token = (String) params[1];
				String uuid = (String) params[2];
				String merchantID = (String) params[3];
				String projectID = (String) params[4];
				String version = (String) params[5];
				String platform = (String) params[6];
				String lat = (String) params[7];
				String lon = (String) params[8];
				Context context = (Context) params[9];
				return submitDeviceInfo(token, uuid, merchantID, projectID, version, platform, lat, lon, context);
			}
			
			@Override
			protected void onPostExecute(NetworkEvent result) {
				if (listener != null) {
					listener.performAction(result);
				}
			}
		}.execute(l,token,uuid,merchantID,projectID,version,platform,lat,lon,context);
	}
	
	/**
	 * This is the blocking version. Any request, parse or key failure gives status 0, and a
	 * message is set only when context is non-null.
	 */
	public NetworkEvent submitDeviceInfo(String token,String uuid,String merchantID,String projectID,String version,String platform,String lat,String lon,Context context){
		NetworkEvent event = new NetworkEvent();
		String cmd = Config.getInstance().getValue("t_host", "http://t1.service.example")+"/wc_mg/tabs_firstInstall.action?";
		Log.v("t_host", cmd);
		// Each value goes through the single-argument URLEncoder.encode. A null argument throws
		// NullPointerException here, outside the try block, so it reaches the caller.
		String param = "jsoncallback=vzmappcallback&token="
				+URLEncoder.encode(token)
				+"&uuid="+URLEncoder.encode(uuid)
				+"&merchantId="+URLEncoder.encode(merchantID)
				+"&projectId="+URLEncoder.encode(projectID)
				+"&platform="+URLEncoder.encode(platform)
				+"&latitude="+URLEncoder.encode(lat)
				+"&longitude="+URLEncoder.encode(lon);
		String urlString = cmd + param;
		// the query carries the device token, so only the endpoint is logged
		Log.i("NetworkEngine", "submitDeviceInfo URLString:"+cmd);
		try {
			JSONObject json = getJSONGetResponse(this.httpclient,urlString);
			// A null reply is turned into an exception so that it ends in the same status-0 branch
			// as a network error.
			if (json == null) throw new Exception();
			// The reply must have an int "status" and a string "reason". If either is missing,
			// JSONException sends control to the catch.
			event.setStatus(json.getInt("status"));
			event.setMessage(json.getString("reason"));
		} catch (Exception e) {
			event.setStatus(0);
			if (context != null) {
				event.setMessage("error to submit device info");
			}
		}
		return event;
	}
	
	/**
	 * Returns null for a null client, a null or blank url, or any request or parse exception. The
	 * method is synchronized, so it cannot run while another holder of the engine lock is using
	 * the client.
	 */
	private synchronized JSONObject getJSONGetResponse(HttpClient client,String url){
		JSONObject json = null;
	
		if (client == null || url == null || url.trim().length() <= 0) return null;
		try {
			HttpGet getRequest = new HttpGet(url);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String response = httpclient.execute(getRequest,responseHandler);

			if (response != null) {
				// Strips the JSONP callback prefix so that the remaining text starts at the JSON
				// object.
				response = response.replace("vzmappcallback(","");
				json = new JSONObject(response);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			
		}
		return json;
	}
	
	/**
	 * actionUri is captured directly by the task and is not passed through execute, unlike
	 * fileName and the listener.
	 */
	public void uploadImage(final String fileName,final String actionUri,final ProgressBar progressBar,final NetworkEventListener l){
		new AsyncTask<Object, Integer, NetworkEvent>() {
			private NetworkEventListener listener;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@SuppressWarnings("unchecked")
			@Override
			protected NetworkEvent doInBackground(Object... params) {
				listener = (NetworkEventListener) params[0];
				String fileName = (String) params[1];
				Object progressBar = params[2];
				
				NetworkEvent event = new NetworkEvent();
				// A blank or missing path fails at once with status 0 and sends no request.
				if (fileName == null || fileName.trim().length() <= 0){
					// Reads resources through getContext(), so an instance created with a null
					// context leaves the message unset.
					if (getContext() != null) event.setMessage(getContext().getString(R.string.ML_fileNotExist));
					event.setStatus(0);
					return event;
				}
				final File file = new File(fileName);

				if (!file.exists() || !file.isFile()) {
					if (getContext() != null) event.setMessage(getContext().getString(R.string.ML_fileNotExist));
					event.setStatus(0);
					return event;
				}

				try {
					
					HttpPost postRequest = new HttpPost(actionUri);
					
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					
					FileBody fileBody = new FileBody(file);
					final long totalSize = file.length();
					// Converts bytes sent into a whole percent of the file size. For example,
					// 51200 of 204800 bytes gives 25.
					CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,new CustomMultiPartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							float percentageF = ((float)num/(float)totalSize)*100.0f;
							int percentageI = (int) percentageF;
							
							publishProgress(percentageI);
						}
					});
					// The request carries two parts: the file under "file", and a text part "type"
					// holding the literal "file".
					multipartContent.addPart("file", fileBody);
					StringBody stringBody = new StringBody("file");
					multipartContent.addPart("type", stringBody);
					postRequest.setEntity(multipartContent);
					
					
					String responseString;
					// Locks the engine so this POST cannot run at the same time as the
					// synchronized GET helpers on the shared client.
					synchronized (NetworkEngine.this) {
						responseString = httpclient.execute(postRequest,responseHandler);
					}
					// An empty body counts as a failure and ends in the outer catch.
					if (responseString == null || responseString.trim().length() <= 0) throw new Exception();
					
					responseString = responseString.replace("vzmappcallback(", "");
					try {
						JSONObject json = new JSONObject(responseString);
						// Boolean "status" maps to 1 or 0, and "msg" and "url" are also required.
						// Any parse or key error becomes a generic exception, so the outer catch
						// sets status 0 with the upload-failure message.
						int status = (json.getBoolean("status")==false?0:1);
						event.setStatus(status);
						event.setMessage(json.getString("msg"));
						event.setObject(json.getString("url"));
					} catch (Exception e1) {
						throw new Exception("JSON decode error");
					}
					
				} catch (Exception e) {
					event.setStatus(0);
					if(getContext()==null){
						Log.i("xxx", "Context is null------------------");
					}
					// If getContext() is null, the message stays unset after the log on the line
					// above.
					if (getContext() != null) event.setMessage(getContext().getString(R.string.ML_uploadFail));
					e.printStackTrace();
				}
				
				return event;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				// Runs on the UI thread and posts through a new Handler, so setProgress happens on
				// a later loop pass. It uses the captured method parameter progressBar, not the
				// doInBackground local.
				Handler mHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						if(progressBar!=null){
							progressBar.setProgress(msg.arg1);
						}
						super.handleMessage(msg);
					}
				};
				Message msg = new Message();
				msg.arg1 = values[0];
				mHandler.sendMessage(msg);
				
				super.onProgressUpdate(values);
			}
			
			@Override
			protected void onPostExecute(NetworkEvent result) {
				if (listener != null) {
					listener.performAction(result);
				}
			}
		}.execute(l,fileName,progressBar);
	}
	
	/**
	 * Progress reaches onProgressUpdate through customUpdateProgress, which copy calls with this
	 * task.
	 */
	public void downloadImageFromUrl(final String urlString,final ProgressBar progressBar,final NetworkEventListener l){
		new MyAsyncTask<Object, Integer, NetworkEvent>() {
			
			private NetworkEventListener listener;
			@SuppressWarnings("unchecked")
			@Override
			protected NetworkEvent doInBackground(Object... params) {
				listener = (NetworkEventListener) params[0];
				String urlString = (String) params[1];
				Object progressBar = params[2];
				
				NetworkEvent event = new NetworkEvent();
				if (urlString == null || urlString.trim().length() <= 0) {
					event.setMessage("无效的连结");
					event.setStatus(0);
					return event;
				}
				
				// Holds the engine lock for the whole request and read. copy is synchronized on
				// the same monitor and re-enters it.
				synchronized (NetworkEngine.this) {
				try {
					HttpGet getRequest = new HttpGet(urlString);
					HttpResponse resp = httpclient.execute(getRequest);
					
					// The body of a non-200 reply is consumed before throwing, and the outer catch
					// repeats the same status and message.
					if (resp.getStatusLine().getStatusCode() != 200) {
						event.setStatus(0);
						event.setMessage("无法获得图像");
						if (resp.getEntity() != null) resp.getEntity().consumeContent();
						throw new Exception();
					}
					
					HttpEntity entity = resp.getEntity();
					
					if(entity != null)
					{
						final int blockSize = 4 * 1024;
						// HttpEntity reports a negative length when the size is unknown.
						long lengthOfFile = entity.getContentLength();
						
						InputStream is = null;
						OutputStream os = null;
				
						try
						{
							is = entity.getContent();
							ByteArrayOutputStream boutput = new ByteArrayOutputStream();
							os = new BufferedOutputStream(boutput,blockSize);
							copy(is,os,lengthOfFile,this);
							os.flush();
							byte[] arrByte = boutput.toByteArray();
							// decodeByteArray returns null for bytes it cannot decode, and the
							// event still gets status 1 with that null object.
							Bitmap map = BitmapFactory.decodeByteArray(arrByte, 0, arrByte.length);
							event.setObject(map);							
							event.setStatus(1);
							event.setMessage(null);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							event.setStatus(0);
							event.setMessage("无法获得图像");
						}
						finally
						{
							if(is != null)
							{
								is.close();
							}
							
							if(os != null)
							{
								os.close();
							}
							
							// Consuming the entity after both streams are closed releases the
							// connection for the shared client's next call.
							entity.consumeContent();
						}
					}
				} catch (Exception e) {
					event.setStatus(0);
					event.setMessage("无法获得图像");
				}
				}
				return event;
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				// Like uploadImage, this skips the update when progressBar is null.
				if (progressBar != null) progressBar.setProgress(values[0]);
			}
			
			@Override
			protected void onPostExecute(NetworkEvent result) {
				if (listener != null) {
					listener.performAction(result);
				}
			}
		}.execute(l,urlString,progressBar);
	}
	
	/**
	 * Copies in 4 KiB reads until end of stream. When a task is given, it reports
	 * readSum*100/lengthOfFile after each write. For example, with a length of 10000, reads of
	 * 4096, 4096 and 1808 report 40, 81 and 100.
	 */
	public synchronized void copy(final InputStream in, OutputStream out, long lengthOfFile,MyAsyncTask task)throws IOException
	{
		 final int buffersize = 4 * 1024;
		 
		 byte[] buffer = new byte[buffersize];
		 int count = -1;
		 long readSum = 0;
		 
		 while((count = in.read(buffer)) != -1)
		 {
			 out.write(buffer,0,count);
			 
			 if(task != null)
			 {
				 Integer[] values = new Integer[1];
				 values[0] = new Integer(count);
				 readSum += count;
				 double d1 = (double)readSum;
				 double d2 = (double)lengthOfFile;
				 
				 int update = (int)(d1 * 100 / d2);
				 task.customUpdateProgress(new Integer(update));
			 }
		 }
	}
	
	//非异步获取图像
	private synchronized NetworkEvent processDownloadImage(String urlString)
	{
		// Blocking counterpart of downloadImageFromUrl with no progress reporting. The whole
		// method runs under the engine lock.
		NetworkEvent event = new NetworkEvent();
		if (urlString == null || urlString.trim().length() <= 0) {
			event.setMessage("无效的连结");
			event.setStatus(0);
			return event;
		}
		
		try {
			HttpGet getRequest = new HttpGet(urlString);
			HttpResponse resp = httpclient.execute(getRequest);
			
			if (resp.getStatusLine().getStatusCode() != 200) {
				event.setStatus(0);
				event.setMessage("无法获得图像");
				if (resp.getEntity() != null) resp.getEntity().consumeContent();
				throw new Exception();
			}
			
			HttpEntity entity = resp.getEntity();
			if(entity != null)
			{
				final int blockSize = 4 * 1024;
				long lengthOfFile = entity.getContentLength();
				InputStream is = null;
				OutputStream os = null;
				try
				{
					is = entity.getContent();
					ByteArrayOutputStream boutput = new ByteArrayOutputStream();
					os = new BufferedOutputStream(boutput,blockSize);
					copy(is,os,lengthOfFile,null);
					os.flush();
					byte[] arrByte = boutput.toByteArray();
					// The raw bytes are set first and then replaced by the decoded Bitmap, so on
					// success the caller sees only the Bitmap.
					event.setObject(arrByte);
					event.setStatus(1);
					event.setMessage(null);
					Bitmap map = BitmapFactory.decodeByteArray(arrByte, 0, arrByte.length);
					event.setObject(map);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					event.setStatus(0);
					event.setMessage("无法获得图像");
				}
				finally
				{
					if(is != null)
					{
						is.close();
					}
					
					if(os != null)
					{
						os.close();
					}
					
					entity.consumeContent();
				}
			}
		}
		catch(Exception ex)
		{
			event.setStatus(0);
			event.setMessage("无法获得图像");
		}
		
		return event;
	}
	
	/**
	 * 4 KiB, the same size as the buffers declared inline in the download and copy code.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;
}
