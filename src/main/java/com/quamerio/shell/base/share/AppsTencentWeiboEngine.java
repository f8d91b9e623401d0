/*
 * Keeps one engine per process, built on the first call from the parent engine under the key
 * "tencent"; later calls ignore their Context and return that same engine, and the synchronized
 * getInstance stops two threads from building two.
 */
package com.quamerio.shell.base.share;

import android.content.Context;

/**
 * Tencent weibo share engine: the sina engine's authorize, share and exit, on the tencent weibo
 * service.
 */
public class AppsTencentWeiboEngine extends AppsSinaWeiboEngine {
	private static AppsTencentWeiboEngine instance;

	private AppsTencentWeiboEngine(Context context) {
		super(context, "tencent");
	}

	public static synchronized AppsTencentWeiboEngine getInstance(Context context) {
		if (instance == null) {
			instance = new AppsTencentWeiboEngine(context);
		}
		return instance;
	}
}
