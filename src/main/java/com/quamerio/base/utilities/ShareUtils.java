/*
 * Builds share intents and starts them. The two package targets go through sendToApp, which pins
 * the intent to a package and falls back to a chooser. SMS and e-mail use SENDTO with an address
 * that has only the scheme. Every path joins text and link with joinText and ends in start, which
 * adds NEW_TASK when the context is not an activity and shows a toast when no app handles the
 * intent. The single instance holds no state.
 */
package com.quamerio.base.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Hands a share (text, link, picture link) to another app: Sina or Tencent Weibo, SMS, e-mail.
 */
public class ShareUtils {

	private static final String SINA_WEIBO_PACKAGE = "com.sina.weibo";
	private static final String TENCENT_WEIBO_PACKAGE = "com.tencent.WBlog";

	private static ShareUtils instance;

	private ShareUtils() {
	}

	/**
	 * Creates the instance lazily; synchronized so two threads cannot each make one.
	 */
	public static synchronized ShareUtils getInstance() {
		if (instance == null) {
			instance = new ShareUtils();
		}
		return instance;
	}

	public void shareConSina(String title, Context context, String text,
			String url, String imageUrl) {
		sendToApp(SINA_WEIBO_PACKAGE, title, context, text, url, imageUrl);
	}

	public void shareTencentContext(String title, Context context,
			String text, String url, String imageUrl) {
		sendToApp(TENCENT_WEIBO_PACKAGE, title, context, text, url, imageUrl);
	}

	public void sendSMS(Context context, String text) {
		// smsto: with no number leaves the user to pick the recipient; the text goes in the
		// sms_body extra.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		start(context, intent);
	}

	public void ShareEmail(String title, Context context, String text,
			String url, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, joinText(text, url));
		start(context, intent);
	}

	/**
	 * Sends the text to the app of the package; when it is not installed, the system lets the
	 * user pick an app.
	 */
	private void sendToApp(String packageName, String title, Context context,
			String text, String url, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, joinText(text, url));
		// Pinning the package sends straight to that app. resolveActivity returns null when that
		// app is not installed or cannot take text/plain.
		intent.setPackage(packageName);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			// The package is cleared before wrapping, so the chooser lists every app that takes
			// text rather than only the missing one.
			intent.setPackage(null);
			intent = Intent.createChooser(intent, title);
		}
		start(context, intent);
	}

	/**
	 * Adds a single space only when both parts are non-empty. ("hi", "u") gives "hi u", (null,
	 * "u") gives "u", and two empty parts give "".
	 */
	private String joinText(String text, String url) {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(text)) {
			sb.append(text);
		}
		if (!TextUtils.isEmpty(url)) {
			sb.append(sb.length() > 0 ? " " : "").append(url);
		}
		return sb.toString();
	}

	private void start(Context context, Intent intent) {
		// Starting an activity from a non-activity context, such as the application, needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
