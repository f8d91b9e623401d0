/*
 * Downloads over HTTP through one HttpClient held by a lazily created singleton engine.
 * downloadImageFromUrl runs a GET inside a MyAsyncTask, streams the body into memory through copy,
 * decodes it into a Bitmap and hands a NetworkEvent to a NetworkEventListener, with status 1 on
 * success and status 0 on failure. getZipFile streams a response body into a file, and
 * getJSONGetResponse reads a body as text and parses it as JSON. While bytes move, copy reports
 * percentage progress to the task it is given, and it and the synchronized methods run under the
 * engine's monitor.
 */
package com.quamerio.apn.client;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ProgressBar;

import com.ml.net.NetworkEvent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NetworkEngine {
	
	private String sandBoxPath;
	private String downloadPath;
	
	/**
	 * Chunk size for each read in copy, and the buffer size of the stream that wraps the in-memory
	 * image data.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;
	
	/**
	 * Created once in the private constructor and reused by every request this engine sends.
	 */
	private HttpClient httpclient;
	
	private NetworkEngine()
	{
		httpclient = new DefaultHttpClient();
	}
	
	public static NetworkEngine instance = null;
	
	/**
	 * Creates the engine on the first call; later calls return that same object, so all callers
	 * share its HttpClient.
	 */
	public static NetworkEngine getInstance()
	{
		if(instance == null)
		{
			instance = new NetworkEngine();
		}
		
		return instance;
	}
	
	/**
	 * Reads until the input returns -1 and writes each chunk as it arrives; neither stream is
	 * closed here, so the caller must close both.
	 */
	public void  copy(InputStream in, OutputStream out, long size, MyAsyncTask task) throws IOException {
    	// Holds the engine's monitor for the whole transfer; getZipFile already holds it when it
    	// calls copy and re-enters here.
    	synchronized(this){
	        byte[] buffer = new byte[IO_BUFFER_SIZE];
	        int read;
	        long byteReadCount = 0;
	        
	        while ((read = in.read(buffer)) != -1) {
	            out.write(buffer, 0, read);
	            if(task!=null)
	            {
	            	// progress in percent of the expected content length
	            	byteReadCount += read;
	            	// Percent of size read so far; e.g. 2048 bytes read of a size of 8192 gives
	            	// 2048*100/8192 = 25.
	            	int progress = (int)(((double)byteReadCount * 100)/((double)size));
	            	if(task!=null)
		            	task.customUpdateProgress(progress);
	            }
	        }
    	}
    }
	
	@SuppressLint("StaticFieldLeak")
	public void downloadImageFromUrl(String url, final ProgressBar progressBar, NetworkEventListener callback){
		
		// The listener, URL and progress bar go through execute and are read back by index in
		// doInBackground, so params[0] must be the listener and params[1] the URL.
		new MyAsyncTask<Object, Integer, NetworkEvent>(){
			
			private NetworkEventListener callback;
			
			@Override 
			protected NetworkEvent doInBackground(Object... params){
				
				// Kept in a field so that onPostExecute can reach the listener after the
				// background work returns.
				callback = (NetworkEventListener)params[0];
				
				String url = (String)params[1];
				
				NetworkEvent result = new NetworkEvent();
				
				// A null or blank URL skips the request and returns a failed event with its own
				// message.
				if(url!=null&&url.trim().length()>0)
				{
					try {
						HttpGet httpget = new HttpGet(url);
						
						HttpResponse response = httpclient.execute(httpget);
						
						int statusCode = response.getStatusLine().getStatusCode();
						// A status other than OK drains the body and then throws, so the outer
						// catch marks the event as failed.
						if(statusCode!=HttpStatus.SC_OK)
						{
							result.setStatus(0);
							result.setMessage("无法获得图像");
							if(response.getEntity()!=null)
								response.getEntity().consumeContent();
							throw new Exception();
						}
						
						HttpEntity entity = response.getEntity();
						if(entity!=null){
							InputStream in = null;
							OutputStream out = null;
							
							try {
								in = entity.getContent();
								ByteArrayOutputStream data = new ByteArrayOutputStream();
								out = new BufferedOutputStream(data, IO_BUFFER_SIZE);
								
								// Passes this task so that byte progress reaches onProgressUpdate
								// and the progress bar.
								copy(in, out, entity.getContentLength(), this);
								
								// Flushes the buffered wrapper so every byte reaches the
								// ByteArrayOutputStream before toByteArray copies it out.
								out.flush();
								final byte[] dataByte = data.toByteArray();
								final Bitmap bitmap = BitmapFactory.decodeByteArray(
										dataByte, 0, dataByte.length);
								
								result.setObject(bitmap);
								result.setStatus(1);
								result.setMessage(null);
							} catch(Exception ex){
								ex.printStackTrace();
								
								result.setStatus(0);
								result.setMessage("无法获得图像");
							} finally {
								if(in!=null)
								{
									in.close();
								}
								
								if(out!=null)
								{
									out.close();
								}
								
								// Runs after both streams are closed; an IOException from closing
								// or releasing falls to the outer catch, which sets status 0 even
								// after a successful decode.
								entity.consumeContent();
							}
						}
					} catch(Exception ex){
						result.setStatus(0);
						result.setMessage("无法获得图像");
					}
				}
				else
				{
					result.setMessage("无效的连接?");
					result.setStatus(0);
				}
				
				return result;
			}
			
			@Override
		    protected void onProgressUpdate(Integer... progress) {
				try {
					// A null progress bar is allowed; progress is then computed but not shown.
					if(progressBar!=null)
						progressBar.setProgress(progress[0].intValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
			
			@Override
			protected void onPostExecute(NetworkEvent event){
				// With a null listener the finished event is dropped.
				if(callback!=null){
					callback.performAction(event);
				}
			}
			
		}.execute(callback, url, progressBar);
	}
	
	/**
	 * Sends a GET and streams its body into the file at destPath, reporting progress to task when
	 * one is given; returns true only if the status is OK, a body exists, and the copy and flush
	 * finish without error.
	 */
	private synchronized boolean getZipFile(String urlString, 
			String password, String destPath, MyAsyncTask task){
		
		HttpEntity entity = null;
		
		try {
			HttpGet httpget = new HttpGet(urlString);
			
			HttpResponse response = httpclient.execute(httpget);
			
			int statusCode = response.getStatusLine().getStatusCode();
			if(statusCode!=HttpStatus.SC_OK)
				return false;
			
			entity = response.getEntity();
			if(entity==null)
				return false;
		} catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		
		InputStream in = null;
		OutputStream out = null;
		boolean succeeded = false;
		
		try {
			in = entity.getContent();
			
			out = new FileOutputStream(new File(destPath));
			
			copy(in, out, entity.getContentLength(), task);
			out.flush();
			succeeded = true;
		} catch(Exception ex){
			ex.printStackTrace();
		} finally {
			try {
				if(in!=null)
					in.close();
				if(out!=null)
					out.close();
				entity.consumeContent();
				
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failure while closing or releasing returns false even after a complete copy.
				return false;
			}
		}
		
		return succeeded;
		
	}
	
	/**
	 * Returns null when an argument is null or the URL is blank, when the request fails, or when
	 * the text is not valid JSON.
	 */
	private synchronized JSONObject getJSONGetResponse(HttpClient client, String url) {
		JSONObject json = null;
		
		if(client!=null&&url!=null&&url.trim().length()>0)
		{
			try {
				HttpGet httpget = new HttpGet(url);
				
				System.out.println("executing request " + httpget.getURI());
	
				// Create a response handler
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the body as a string and throws for a status of 300
				// or higher, which the catch turns into a null result.
				final String responseJson = httpclient.execute(httpget, responseHandler);
				
				System.out.println("------------getJSONGetResponse----------------------------");
				System.out.println(responseJson);
				System.out.println("----------------------------------------");
				
				if(responseJson!=null){
					// Removes every occurrence of the vzmappcallback( text so that a wrapped
					// response starts with the JSON object.
					json = new JSONObject(responseJson.replace("vzmappcallback(", ""));
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		return json;
	}

}
