/*
 * Fetches JSON content from a fixed web service and hands it to callers, mostly asynchronously.
 * Each public request method builds a query string and starts an AsyncTask whose doInBackground
 * calls submitRequest and turns the body into a NetworkEvent with status 1 on success or 0 plus a
 * localized message on any exception. Its onPostExecute passes that event to the listener on the
 * UI thread. submitRequest sends a GET with the host and timeout fields, requests a JSONP
 * callback, and trims the wrapper characters off the body. json2Query and fixJson prepare inputs
 * and outputs for the JSONObject-based and generic requests.
 */
package com.ml.net;

import android.content.Context;
import android.os.AsyncTask;

import com.ml.utils.AppInfo;
import com.ml.utils.AppStore;
import com.quamerio.share_libs.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP access for web actions whose responses are JSONP.
 * The callback wrapper is stripped from each response before it is parsed.
 */

public class TServer {

	/**
	 * Host name only, with no scheme or path; submitRequest and getUrl both build "http" addresses
	 * from it.
	 */
	private String host;

	/**
	 * Milliseconds, applied by submitRequest as both the connect timeout and the socket read
	 * timeout, so 30000 allows 30 seconds for each.
	 */
	private int timeout = 30000;


	/**
	 * Shared handle set by every constructor call, so the most recently built server wins; it is
	 * null until one is constructed.
	 */
	static TServer instance;

	public TServer (String host) {

		setHost(host);

		// Publishes this object through getInstance; later constructions replace it.
		this.instance = this;
	}

	public static TServer getInstance() {

		return instance;
	}

	public String getHost() {

		return host;
	}


	public void setHost (String host) {

		this.host = host;
	}


	public URL getUrl() {

		URL result = null;

		try {
			// Port 80 is fixed here no matter what the host string holds; any exception from URL
			// is swallowed below and the method returns null.
			result = new URL("http", getHost(), 80, "quamerio");
		}
		catch (Exception ex) {
			;
		}

		return result;
	}


	public int getTimeout() {

		return this.timeout;
	}


	public void setTimeout (int timeout) {

		this.timeout = timeout;
	}

	/**
	 * Get photo gallery url list
	 * 
	 * @param id
	 * @param ctx
	 * @param l
	 */
	public synchronized void getPhotoGalleryURLList (String id, Context ctx, NetworkEventListener l) {
		
		// The id is concatenated without URL encoding; characters illegal in a URI make
		// submitRequest return null, which sends the task to the failure branch.
		final String query = "customizetabId=" + id;

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			String id;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				// Values are read by position, so they must match the order passed to execute
				// below: listener, id, context.
				this.l = (NetworkEventListener)params[0];
				this.id = (String)params[1];
				this.ctx = (Context)params[2];
				NetworkEvent e = new NetworkEvent();
				List<String> picList = new ArrayList<String>();
				try {

					JSONArray item = new JSONArray(submitRequest("/wc_mg/tabs_getPhotoGalleryList.action", query));
					for(int i = 0;i < item.length();i++){
					// Only the first entry of each gallery's detail list is used; an empty list
					// makes get(0) throw, failing the whole request rather than skipping that
					// gallery.
					JSONArray photoArr = ((JSONObject)item.get(i)).getJSONArray("photoGalleryDetailVOList");
					String p = ((JSONObject)photoArr.get(0)).getString("pictureURL");
					picList.add(p);
					}
					e.setStatus(1);
					// On success the event object is a List<String> of picture URLs, one per
					// gallery in response order.
					e.setObject(picList);

				} catch (Exception ex) {
					e.setStatus(0);
					// Any failure, including a null body from submitRequest (the JSON constructor
					// throws on it), becomes status 0 with this resource message.
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					// Runs on the UI thread; exceptions thrown by the listener are caught and
					// discarded so they never reach the task framework.
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
			}

		};

		t.execute(l, id, ctx);
	}

	
	/**
	 * get all branch info
	 * 
	 * @param id
	 * @param ctx
	 * @param l
	 */
	public synchronized void getAllBranchInfo (String id, Context ctx, NetworkEventListener l) {
		final String query = "customizeTabId=" + id;

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			String id;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				this.l = (NetworkEventListener)params[0];
				this.id = (String)params[1];
				this.ctx = (Context)params[2];
				NetworkEvent e = new NetworkEvent();
				try {

					// The parsed JSONArray is passed through unchanged as the event object.
					JSONArray result = new JSONArray(submitRequest("/wc_mg/tabs_getAllBranchInfo.action", query));
					e.setObject(result);
					e.setStatus(1);

				} catch (Exception ex) {
					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
			}

		};

		t.execute(l, id, ctx);
		
	}

	
	/**
	 * get app store download info
	 * 
	 * @param id
	 * @param ctx
	 * @param l
	 */
	public synchronized void getAppInfo (String id, Context ctx, NetworkEventListener l) {
		final String query = "projectId=" + id;

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			String id;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				this.l = (NetworkEventListener)params[0];
				// Only the listener and context are passed to execute for this task, so the
				// context sits at index 1; the id reaches the server only through the captured
				// query.
				this.ctx = (Context)params[1];
				NetworkEvent e = new NetworkEvent();
				try {

					JSONObject result = new JSONObject(submitRequest("/wc_mg/tabs_getQRCodeByProjectId.action", query));
					JSONArray array = result.getJSONArray("platformList");
					AppInfo aInfo = null;
					for(int i = 0; i < array.length(); i++) {

						JSONObject item = array.getJSONObject(i);
						AppStore store = new AppStore();

						{
							String code = item.getString("platformStoreCode");
							store.setCode(code);
						}
						{
							String link = item.getString("QRCodeLinks");
							store.setDownloadLink(link);
						}

						// The AppInfo is created on the first platform entry, so an empty
						// platformList still yields status 1 but with a null event object.
						if(aInfo == null) {
							aInfo = new AppInfo();
						}

						// Stores are added in platform-list order; each item must carry both keys
						// or getString throws and the whole request fails.
						aInfo.addStore(store);

					}

					e.setObject(aInfo);
					e.setStatus(1);

				} catch (Exception ex) {
					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
			}

		};

		t.execute(l, ctx);
	}
	
	/**
	 * Runs on the caller's thread and blocks for up to the timeout, so it must not be called on
	 * the UI thread; a null or empty id, or a failed request, returns null, while a malformed body
	 * throws from the JSONObject constructor.
	 */
	public JSONObject getPhotoInfoTabList_nonThread (String id, int current) throws Exception{
		
		JSONObject r = null;
		
		
    	if (id == null || id.length()==0)
    	{
    		return null;
    	}
		// Example: id "12" and current 3 give "customizeTabId=12&current=3", the same query the
		// asynchronous getPhotoInfoTabList builds.
		final String query = "customizeTabId=" + id + "&current=" + current;	
		String a_json= submitRequest("/wc_mg/tabs_getPhotoInfoTabList.action", query);
		if (a_json == null){
			return null;
		}
		else {
			r = new JSONObject(a_json);
		}
		
		return r;
		
	}

	
	/**
	 * get photo info tab list
	 * 
	 * @param id
	 * @param ctx
	 * @param l
	 */
	public synchronized void getPhotoInfoTabList (String id, int current, Context ctx, NetworkEventListener l) {
		final String query = "customizeTabId=" + id + "&current=" + current;

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			String id;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				this.l = (NetworkEventListener)params[0];
				this.id = (String)params[1];
				this.ctx = (Context)params[2];
				NetworkEvent e = new NetworkEvent();
				try {

					JSONObject result = new JSONObject(submitRequest("/wc_mg/tabs_getPhotoInfoTabList.action", query));
					
					e.setObject(result);
					e.setStatus(1);

				} catch (Exception ex) {
					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
			}

		};

		t.execute(l, id, ctx);

	}

	
	/**
	 * get photo info tablist detail
	 * 
	 * @param id
	 * @param ctx
	 * @param l
	 */
	public synchronized void getPhotoInfoTabListDetail (String id, Context ctx, NetworkEventListener l) {
		
		final String query = "tabContentId=" + id;

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				this.l = (NetworkEventListener)params[0];
				// Context is at index 1 because execute below passes only the listener and
				// context.
				this.ctx = (Context)params[1];
				NetworkEvent e = new NetworkEvent();
				try {

					JSONObject result = new JSONObject(submitRequest("/wc_mg/tabs_getPhotoInfoTab.action", query));
					
					e.setObject(result);
					e.setStatus(1);

				} catch (Exception ex) {
					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
			}

		};

		t.execute(l, ctx);
		
	}
	
	
	/**
	 * get Home page picture
	 * 
	 */
	public synchronized void getHomePagePics (String id, Context ctx, NetworkEventListener l) {

		final String query = "customizetabId=" + id;

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			String id;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				this.l = (NetworkEventListener)params[0];
				this.id = (String)params[1];
				this.ctx = (Context)params[2];
				NetworkEvent e = new NetworkEvent();
				try {

					JSONObject r = new JSONObject(submitRequest("/wc_mg/tabs_getHomePage.action", query));
					List<String> picList = new ArrayList<String>();
					// Exactly eight keys, pic1 through pic8, are read; if any is absent getString
					// throws and the event reports failure, so a partial list is never delivered.
					for(int i=1;i<=8;i++) {
						picList.add(r.getString("pic" + i));
					}

					e.setStatus(1);
					e.setObject(picList);

				} catch (Exception ex) {
					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}	
				} catch (Exception ex) {

				}
			}

		};

		t.execute(l, id, ctx);
		
	}


	/**
	 * get about merchant content
	 * 
	 * @param id
	 * @param ctx
	 * @param l
	 */
	public synchronized void getAboutMerchant (String id, Context ctx, NetworkEventListener l) {

		final String query = "customizetabId=" + id;

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			String id;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				this.l = (NetworkEventListener)params[0];
				this.id = (String)params[1];
				this.ctx = (Context)params[2];
				NetworkEvent e = new NetworkEvent();
				try {

					JSONObject r = new JSONObject(submitRequest("/wc_mg/tabs_getAboutMerchant.action", query));

					e.setStatus(1);
					e.setObject(r);

				} catch (Exception ex) {
					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
			}

		};

		t.execute(l, id, ctx);

	}


	/**
	 * Submit a JSONP GET request to the configured host and strip the callback wrapper
	 * 
	 * @param path
	 * @param query
	 * @return
	 */
	private String submitRequest(String path, String query) {

		URI uri = null;

		if(path == null) {
			return null;
		}

		try {
			// The callback parameter always comes first, so a query "customizeTabId=5" yields
			// "jsoncallback=?&customizeTabId=5".
			String q = "jsoncallback=?";

			if(query != null && query.trim().length() > 0) {
				q += "&" + query;
			}

			// The inner URI encodes only the host and path; the query is appended as raw text, so
			// callers must supply it already escaped, as json2Query does.
			uri = new URI(new URI("http", this.getHost(), path, null, null).toASCIIString() + "?" + q);
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}

		HttpClient httpclient = new DefaultHttpClient();  
		HttpGet httpRequest = new HttpGet(uri);  

		HttpParams params =   httpclient.getParams();  

		// Both limits come from the same timeout field, so setTimeout changes connect and read
		// waits together.
		HttpConnectionParams.setConnectionTimeout(params, this.getTimeout());  
		HttpConnectionParams.setSoTimeout(params, this.getTimeout());  
		HttpResponse httpResponse;  

		String result = null;

		BufferedReader reader = null;


		try {

			httpResponse = httpclient.execute(httpRequest);  

			// Any other status leaves result null without reading the entity.
			if(httpResponse.getStatusLine().getStatusCode() == 200)  
			{  
				reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));  

				String line = null;
				StringBuffer sb = new StringBuffer();
				// readLine drops line terminators, so a multi-line body is joined into one line
				// before trimming.
				while((line = reader.readLine()) != null) {
					sb.append(line);
				}
				// Removes the callback wrapper positionally: a body "?(" + "{...}" + ")" becomes
				// "{...}"; an empty body makes deleteCharAt throw StringIndexOutOfBoundsException,
				// which is not caught here and reaches the caller.
				sb.deleteCharAt(sb.length() - 1);
				sb.delete(0, 2);
				result = sb.toString();

			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}


	/**
	 * transfer json object to pure query
	 * 
	 * @param obj
	 * @return
	 */
	private String json2Query(JSONObject obj) {
		// A null object and an object with no usable entries both return null, which submitRequest
		// treats as no extra query.
		if(obj == null) {
			return null;
		}

		String result = null;

		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			try {
				String key = keys.next();
				String value = obj.getString(key);
				if(key != null && value != null) {

					if(result != null) {
						result += "&";
					} else {
						// The first pair starts the string here, so no leading "&" appears.
						result = new String();
					}
					result += key + "=" + URLEncoder.encode(value, "UTF-8");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	
	/**
	 * Simple registration
	 * 
	 * @param id
	 * @param p
	 * @param ctx
	 * @param l
	 */
	public synchronized void simpleRegistration_FL(String id, JSONObject p, Context ctx, NetworkEventListener l) {

		// Every field of p is sent as a query parameter; the id argument itself is not added to
		// the query.
		final String query = json2Query(p);

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			String id;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				this.l = (NetworkEventListener)params[0];
				this.id = (String)params[1];
				this.ctx = (Context)params[2];
				NetworkEvent e = new NetworkEvent();
				try {

					JSONObject r = new JSONObject(submitRequest("/wc_mg/house_simpleRegistration.action", query));

					/* store result
					 * 
					 */
					e.setObject(r);

					/* set status
					 * 
					 */
					if(r.getInt("status") == 1) {
						e.setStatus(1);
					} else {
						e.setStatus(0);
						e.setMessage(r.getString("message"));
					}

				} catch (Exception ex) {
					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
			}

		};

		t.execute(l, id, ctx);
	}
	
	
    public synchronized void getPhotoListTabData_Json(String id,int current,Context ctx,NetworkEventListener l){
    	// The query is built into the path itself and is not URL-encoded, and the request goes
    	// through HttpUtil rather than submitRequest.
    	final String path = "/wc_mg/tabs_getPhotoInfoTabList.action?jsoncallback=?&customizeTabId="+id+"&current="+current;
    	AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){
    		private NetworkEventListener l;
    		String id;
    		Context ctx;
    		
    		@Override
    		protected NetworkEvent doInBackground(Object... params) {
    			this.l = (NetworkEventListener)params[0];
    			this.id = (String)params[1];
    			this.ctx = (Context)params[2];
    			NetworkEvent e = new NetworkEvent();
    			try {
    				JSONObject r = new JSONObject(HttpUtil.getHttpJson(path));
    				e.setObject(r);
    				e.setStatus(1);
				} catch (Exception ex) {
					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}
    			return e;
    		}
    		@Override
    		protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
    		}
    		
    	};
    	t.execute(l, id, ctx);
    }
    
	
	/**
	 * get Project list
	 * 
	 * @param id
	 * @param p
	 * @param ctx
	 * @param l
	 */
	public synchronized void getProjectList_FL(String id, JSONObject p, Context ctx, NetworkEventListener l) {

		// Same flow as simpleRegistration_FL: p supplies the whole query, and the response's
		// "status" field decides the event status.
		final String query = json2Query(p);

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			String id;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				this.l = (NetworkEventListener)params[0];
				this.id = (String)params[1];
				this.ctx = (Context)params[2];
				NetworkEvent e = new NetworkEvent();
				try {

					JSONObject r = new JSONObject(submitRequest("/wc_mg/house_getFLProjectList.action", query));

					/* store result
					 * 
					 */
					e.setObject(r);

					/* set status
					 * 
					 */
					if(r.getInt("status") == 1) {
						e.setStatus(1);
					} else {
						e.setStatus(0);
						e.setMessage(r.getString("message"));
					}

				} catch (Exception ex) {
					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
			}

		};

		t.execute(l, id, ctx);
	}


	/**
	 * submit generic request
	 * 
	 * @param action
	 * @param p
	 * @param ctx
	 * @param l
	 */
	public synchronized void submitGenericRequest(String action, JSONObject p, Context ctx, NetworkEventListener l){

		final String query = json2Query(p);
		// The action is used unchanged as the URI path, so it needs a leading slash to form a
		// valid address.
		final String path = action;

		AsyncTask<Object, Integer, NetworkEvent> t = new AsyncTask<Object, Integer, NetworkEvent>(){

			private NetworkEventListener l;
			Context ctx;

			@Override
			protected NetworkEvent doInBackground(Object... params) {
				this.l = (NetworkEventListener)params[0];
				this.ctx = (Context)params[1];
				NetworkEvent e = new NetworkEvent();
				try {

					// The body is delivered as a String rather than parsed, so callers parse it
					// themselves; a null body gives a null object with status 1.
					String r = fixJson(submitRequest(path, query));

					// Records the request for the listener; a null query appears literally as
					// "null" after the slash.
					e.url = path +"/"+ query;

					/* store result
					 * 
					 */
					e.setObject(r);

					/* set status
					 * 
					 */
					e.setStatus(1);

				} catch (Exception ex) {
					ex.printStackTrace();

					e.setStatus(0);
					e.setMessage(ctx.getString(R.string.ML_unable_to_get_data));
				}

				return e;
			}

			@Override
			protected void onPostExecute(NetworkEvent result) {
				try {
					if(l != null) {
						l.performAction(result);
					}
				} catch (Exception ex) {

				}
			}

		};

		// Only the listener and context are passed, matching the indices read in doInBackground.
		t.execute(l, ctx);
	}

	
	/**
	 * fix json string
	 * 
	 * @param jsonStr
	 * @return
	 */
	private synchronized String fixJson(String jsonStr) {

		String result = null;

		// The do-while(false) only provides a block that break can leave early; it never repeats.
		do {

			if(jsonStr == null || jsonStr.length() <= 0) {
				break;
			}

			if(jsonStr.startsWith("[") || jsonStr.startsWith("{")) {
				return jsonStr;
			}

			try {
				// Strings shorter than three characters make substring throw; that is printed and
				// the method returns null.
				result = jsonStr.substring(2, jsonStr.length() - 1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} while(false);

		return result;

	}

}
