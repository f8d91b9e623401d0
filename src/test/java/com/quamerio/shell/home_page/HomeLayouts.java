package com.quamerio.shell.home_page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.vo.AppsDataInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.robolectric.Shadows;

/**
 * Points the app at home layout N for a test: AppsDataInfo (the app's reading of
 * assets/projectinfo/doc/data.info) is made again from the shipped data.info with its home entry's
 * layout set to N, as if data.info said so. restore() drops it, so the next reader gets the
 * shipped data.info again.
 */
public final class HomeLayouts {

	private HomeLayouts() {
	}

	public static void use(Context context, String layout) throws Exception {
		use(context, layout, null);
	}

	/** As use(context, layout), with data.info's More layout (moreLayout's folder) set too. */
	public static void use(Context context, String layout, String moreLayout) throws Exception {
		JSONObject dataInfo = new JSONObject(new String(Files.readAllBytes(
				new File("src/main/assets/projectinfo/doc/data.info").toPath()), StandardCharsets.UTF_8));
		dataInfo.getJSONArray("dataList").getJSONObject(1).put("layout", layout);
		if (moreLayout != null) {
			dataInfo.getJSONObject("moreLayout").getJSONObject("tabLayoutVO").put("folder", moreLayout);
		}
		AppsDataInfo.getInstance(context);
		Constructor<AppsDataInfo> make = AppsDataInfo.class.getDeclaredConstructor();
		make.setAccessible(true);
		AppsDataInfo info = make.newInstance();
		Method parse = AppsDataInfo.class.getDeclaredMethod("parseJSON", String.class);
		parse.setAccessible(true);
		parse.invoke(info, dataInfo.toString());
		instanceField().set(null, info);
	}

	public static void restore() throws Exception {
		instanceField().set(null, null);
	}

	/** The intent the splash opens the home with (AppsSplashActivity.initActivityData). */
	public static Intent homeIntent(Context context) throws Exception {
		AppsDataInfo info = AppsDataInfo.getInstance(context);
		String layout = info.getHomePageLayout();
		String base = "com.quamerio.shell.home_page." + layout + ".Home_Page"
				+ AppsCommonUtil.upperFirstLetterHomePageLayout(layout);
		Intent intent = new Intent();
		intent.putExtra("customizedTabId", info.getHomePageCustomizeTabId());
		intent.putExtra("homePage", layout);
		intent.putExtra("fragment", base + "Fragment");
		intent.setClassName(context, base + "FragmentActivity");
		return intent;
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> activityOf(Intent intent) throws Exception {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** Runs the main thread's queue while the app's requests to the server stand-in come back. */
	public static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	private static Field instanceField() throws Exception {
		Field f = AppsDataInfo.class.getDeclaredField("instance");
		f.setAccessible(true);
		return f;
	}
}
