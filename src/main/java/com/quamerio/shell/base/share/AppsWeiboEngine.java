/*
 * Declares an engine contract for OAuth authorization and for posting text, optionally with a
 * bitmap. A nested listener receives the authorization and share outcomes, and a nested adapter
 * gives every listener method an empty body.
 */
package com.quamerio.shell.base.share;

import android.graphics.Bitmap;

public interface AppsWeiboEngine {
	/**
	 * Performs the Oauth authorization process
	 */
	void authorize(String appkey, String redirecturi,
			String scope);

	/**
	 * The overload taking a Bitmap posts an image along with the text; the single-argument
	 * overload posts text alone.
	 */
	void share(String text, Bitmap screen);

	void share(String text);

	public interface AppsWeiboEngineListener{
	public abstract void oauthDidAuthorizeSuccess(Object accessToken);

	public abstract void oauthDidNotAuthorize();

	public abstract void oauthDidAuthorizeCancel();

	public abstract void oauthDidAuthorizeError(Object exception);
	
	public abstract void uCanShareHere();

	public abstract void uShareSuccess();

	public abstract void uShareFail();
	
}

	/**
	 * As a class nested in an interface it is implicitly public and static, so it needs no
	 * enclosing instance, and a subclass overrides only the callbacks it cares about.
	 */
	public class AppsWeiboEngineListenerAdapter implements
			AppsWeiboEngineListener {
		public void oauthDidAuthorizeSuccess(Object accessToken) {
		}

		public void oauthDidNotAuthorize() {
		}

		public void oauthDidAuthorizeCancel() {
		}

		public void oauthDidAuthorizeError(Object exception) {
		}

		public void uCanShareHere() {
		};

		public void uShareSuccess() {
		};

		public void uShareFail() {
		};

	}
}
