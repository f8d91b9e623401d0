// Stand-in for the Sina Weibo and Tencent Weibo open services (OAuth authorisation and posting a
// status), whose SDKs no package registry serves and whose servers this build cannot reach. A
// service per platform keeps its access token in the app's preferences; authorize gives a token,
// share posts only with a token and keeps the last text posted; logout drops the token.
package com.weibo.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

public class WeiboShareService {

	private final SharedPreferences preferences;
	private final String platform;
	private String lastSharedText;
	private Bitmap lastSharedPicture;

	public WeiboShareService(Context context, String platform) {
		this.platform = platform;
		this.preferences = context.getApplicationContext().getSharedPreferences("weibo_share_" + platform,
				Context.MODE_PRIVATE);
	}

	public String getPlatform() {
		return platform;
	}

	/** Returns the access token given for the app key. */
	public String authorize(String appKey, String redirectUri, String scope) {
		String token = platform + "-" + appKey + "-" + System.currentTimeMillis();
		preferences.edit().putString("access_token", token).commit();
		return token;
	}

	public String getAccessToken() {
		return preferences.getString("access_token", null);
	}

	/** Posts the status; false without an access token. */
	public boolean share(String text, Bitmap picture) {
		if (getAccessToken() == null) {
			return false;
		}
		lastSharedText = text;
		lastSharedPicture = picture;
		return true;
	}

	public String getLastSharedText() {
		return lastSharedText;
	}

	public Bitmap getLastSharedPicture() {
		return lastSharedPicture;
	}

	public void logout() {
		preferences.edit().remove("access_token").commit();
	}
}
