/*
 * Handles a share-callback URI by parsing the text after '#' into a Bundle of decoded key/value
 * pairs. For the shareToQQ or shareToQzone actions, it reports the result through a static
 * FrontiaSocialShareListener. That listener is shared by all instances and must be set with
 * setOnFrontiaSocialShareListener before the callback arrives. The activity finishes itself once
 * the URI has been handled.
 */
package com.quamerio.shell.xmappoldx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaSocialShareListener;

import java.net.URLDecoder;

import org.json.JSONObject;

public class FrontiaQQFriendShareReceiverActivity extends Activity {
	private static final String TAG = FrontiaQQFriendShareReceiverActivity.class
			.getSimpleName();

	public static FrontiaSocialShareListener mmFrontiaSocialShareListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Uri uri = intent.getData();
		handleUri(uri);

	}

	private void handleUri(Uri uri) {

		if (uri == null || TextUtils.isEmpty(uri.toString())) {
			finish();
			return;
		}

		String in = uri.toString();
		in = in.substring(in.indexOf("#") + 1);
		Bundle params = parseParams(in);
		String action = params.getString("action");

		if (!TextUtils.isEmpty(action)) {
			if (action.equals("shareToQQ")) {
				handleResult(params);

			} else if (action.equals("shareToQzone")) {
				handleResult(params);
			}
		}
		finish();
	}
	
	private void handleResult(Bundle params) {
    	if (params != null) {
    		String result = params.getString("result");
    		String response = params.getString("response"); 
    		
			// The value "cancel" maps to onCancel and "error" to onFailure(0,""), while any other
			// or missing result reports nothing.
			if (!TextUtils.isEmpty(result) && result.equals("cancel")) {

				if (mmFrontiaSocialShareListener != null)
					mmFrontiaSocialShareListener.onCancel();
			} else if (!TextUtils.isEmpty(result) && result.equals("error")) {
				if (mmFrontiaSocialShareListener != null)
					mmFrontiaSocialShareListener.onFailure(0,"");
				
			} else if (!TextUtils.isEmpty(result) && result.equals("complete")) {
				// A missing response gets a default JSON body; a parse failure is only printed and
				// doesn't stop the success callback.
				if (response == null) {
					response = "{\"ret\": 0}";
				}
				try {
					JSONObject obj = new JSONObject(response);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// If onSuccess throws, the listener is told of a failure instead.
				try {
					if (mmFrontiaSocialShareListener != null)
						mmFrontiaSocialShareListener.onSuccess();

				} catch (Exception e) {
					e.printStackTrace();
					if (mmFrontiaSocialShareListener != null)
						mmFrontiaSocialShareListener.onFailure(0,"");
					return;
				}

			
			}
			
		}
};
	
	  private Bundle parseParams(String in) {

			Bundle p = new Bundle();
			if (in != null) {
				String params[] = in.split("&");

				for (String param : params) {
					String ps[] = param.split("=");

					// Pieces without exactly one '=', such as "flag" or "a=b=c", are dropped, and
					// a repeated key keeps its last value.
					if (ps.length == 2) {
						p.putString(URLDecoder.decode(ps[0]),
								URLDecoder.decode(ps[1]));
					}
				}
			}

			return p;
		}
	  
	  public static void setOnFrontiaSocialShareListener(FrontiaSocialShareListener frontiaSocialShareListener){
		  mmFrontiaSocialShareListener=frontiaSocialShareListener;
	  }
	  
	  
}
