/*
 * Keeps one engine per process around a WeiboShareService and turns that service's results into
 * listener calls; set the listener before authorize or share, or their outcomes are not reported.
 */
package com.quamerio.shell.base.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.weibo.share.WeiboShareService;

/**
 * Sina weibo share engine: authorizes the app on the sina weibo service and posts to it. Outcomes
 * reach the listener; exit() signs out.
 */
public class AppsSinaWeiboEngine implements AppsWeiboEngine {
	/**
	 * Created on the first getInstance call; the context passed to later calls is ignored.
	 */
	private static AppsSinaWeiboEngine instance;
	private WeiboShareService service;
	private AppsWeiboEngineListener listener;

	/** An engine on the weibo service of that site ("sina", "tencent"). */
	protected AppsSinaWeiboEngine(Context context, String site) {
		service = new WeiboShareService(context, site);
	}

	public static synchronized AppsSinaWeiboEngine getInstance(Context context) {
		if (instance == null) {
			instance = new AppsSinaWeiboEngine(context, "sina");
		}
		return instance;
	}

	public void setListener(AppsWeiboEngineListener listener) {
		this.listener = listener;
	}

	public boolean isAuthorized() {
		// Authorized means the service currently holds an access token.
		return service.getAccessToken() != null;
	}

	@Override
	public void authorize(String appkey, String redirecturi, String scope) {
		String token = service.authorize(appkey, redirecturi, scope);
		if (listener == null) {
			return;
		}
		if (token == null) {
			listener.oauthDidNotAuthorize();
		} else {
			// On success the token is reported first and then uCanShareHere, in that order.
			listener.oauthDidAuthorizeSuccess(token);
			listener.uCanShareHere();
		}
	}

	@Override
	public void share(String text, Bitmap screen) {
		boolean ok = service.share(text, screen);
		if (listener != null) {
			if (ok) {
				listener.uShareSuccess();
			} else {
				listener.uShareFail();
			}
		}
	}

	@Override
	public void share(String text) {
		// A text-only share passes a null picture down the same path.
		share(text, null);
	}

	public void exit() {
		service.logout();
	}
}
