/*
 * Steers the app's home screen in tests. use rebuilds the AppsDataInfo singleton by reflection
 * from a patched copy of data.info, restore clears it, and cacheServerTabs writes the server's tab
 * list into the cache file that tab bar homes read. homeIntent and activityOf start the home the
 * way the splash does, settle pumps the main looper while network answers arrive, and startTab
 * launches a tab bar home's current tab. use and restore share AppsDataInfo's static instance
 * field, so a test that calls use must call restore afterwards, or later tests see the changed
 * layout.
 */
package com.quamerio.shell.home_page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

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
		// A null More layout leaves data.info's More folder as shipped.
		use(context, layout, null);
	}

	/** As use(context, layout), with data.info's More layout (moreLayout's folder) set too. */
	public static void use(Context context, String layout, String moreLayout) throws Exception {
		// The shipped file is read afresh on every call, so changes from an earlier use never
		// accumulate. The path is relative to the working directory.
		JSONObject dataInfo = new JSONObject(new String(Files.readAllBytes(
				new File("src/main/assets/projectinfo/doc/data.info").toPath()), StandardCharsets.UTF_8));
		// Entry 1 of dataList is the home entry this helper patches. For example, "layout2" here
		// is what getHomePageLayout returns after parsing.
		dataInfo.getJSONArray("dataList").getJSONObject(1).put("layout", layout);
		if (moreLayout != null) {
			dataInfo.getJSONObject("moreLayout").getJSONObject("tabLayoutVO").put("folder", moreLayout);
		}
		AppsDataInfo.getInstance(context);
		// A fresh instance is made through the private no-argument constructor, filled by the
		// private parseJSON from the patched text, and stored as the static instance. getInstance
		// returns it from then on.
		Constructor<AppsDataInfo> make = AppsDataInfo.class.getDeclaredConstructor();
		make.setAccessible(true);
		AppsDataInfo info = make.newInstance();
		Method parse = AppsDataInfo.class.getDeclaredMethod("parseJSON", String.class);
		parse.setAccessible(true);
		parse.invoke(info, dataInfo.toString());
		instanceField().set(null, info);
	}

	/**
	 * The tab bar homes (layouts 14-17) build their tabs from the server's tab list
	 * (tabs_getCustomizeTabList, kept by the app in its cache file tabCache.info). The server stand-in
	 * answers with the shipped data.info's home layout; this caches its answer as a server of a
	 * project whose home is the layout in use sends it.
	 */
	public static void cacheServerTabs(Context context) throws Exception {
		AppsDataInfo info = AppsDataInfo.getInstance(context);
		// Fetches the tab list over HTTP from the configured server for the project's appID. The
		// \A delimiter makes next() return the whole body as one token.
		Scanner in = new Scanner(new URL(info.getServer() + "/wc_mg/tabs_getCustomizeTabList.action?appId="
				+ AppsProjectInfo.getInstance(context).appID).openStream(), "UTF-8").useDelimiter("\\A");
		String answer = in.next();
		in.close();
		// The body may arrive wrapped in a callback, so only the text from the first '[' to the
		// last ']' is parsed as the array.
		JSONArray tabs = new JSONArray(answer.substring(answer.indexOf('['), answer.lastIndexOf(']') + 1));
		for (int i = 0; i < tabs.length(); i++) {
			JSONObject tab = tabs.getJSONObject(i);
			// Only the Home-Page tab is changed: both its layout and its tabLayoutVO folder are
			// set to the layout currently in use.
			if ("Home-Page".equals(tab.getString("sysTabName"))) {
				tab.put("layout", info.getHomePageLayout());
				tab.getJSONObject("tabLayoutVO").put("folder", info.getHomePageLayout());
			}
		}
		// Overwrites tabCache.info in the app's cache directory, where the tab bar homes look for
		// the server's last answer.
		Files.write(new File(context.getCacheDir(), "tabCache.info").toPath(),
				tabs.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static void restore() throws Exception {
		// Nulling the field makes the next getInstance build a new instance from the shipped
		// data.info.
		instanceField().set(null, null);
	}

	/** The intent the splash opens the home with (AppsSplashActivity.initActivityData). */
	public static Intent homeIntent(Context context) throws Exception {
		AppsDataInfo info = AppsDataInfo.getInstance(context);
		String layout = info.getHomePageLayout();
		// For example, layout "layout2" gives the base
		// com.quamerio.shell.home_page.layout2.Home_PageLayout2, so the fragment is
		// Home_PageLayout2Fragment and the activity is Home_PageLayout2FragmentActivity.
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
		// Loads the activity class the intent names, for use with Robolectric.buildActivity.
		// Class.forName throws ClassNotFoundException when no such class exists.
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** Runs the main thread's queue while the app's requests to the server stand-in come back. */
	public static void settle(long millis) throws InterruptedException {
		// Idles the main looper every 20 ms until the time is up, then idles once more so tasks
		// posted during the last sleep also run.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts the current tab of a tab bar home (layouts 14-17) as its LocalActivityManager does on a
	 * device, which Robolectric can't: the tab's AppsFragmentContainerActivity, a child of the home.
	 */
	public static AppsFragmentContainerActivity startTab(Activity home) {
		// The home must already have created its TabHost under android.R.id.tabhost.
		TabHost tabs = (TabHost) home.findViewById(android.R.id.tabhost);
		// This is the content intent the home gave the current tab spec when it added the tab.
		Intent content = Shadows.shadowOf(Shadows.shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		ActivityController<AppsFragmentContainerActivity> tab = Robolectric.buildActivity(
				AppsFragmentContainerActivity.class, content);
		// The parent is set before setup, so the tab already sees the home as its parent during
		// onCreate, as a child of a LocalActivityManager does.
		Shadows.shadowOf(tab.get()).setParent(home);
		return tab.setup().get();
	}

	/**
	 * Robolectric's TabHost keeps the tabs but not the rest of the framework's: clearAllTabs empties
	 * it, the first tab added becomes the current one, and choosing the tab already current tells no
	 * listener. The tab bar homes rely on that (their listener chooses the tab again); tests of them
	 * use this shadow, @Config(shadows = HomeLayouts.TabHostShadow.class).
	 */
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowTabHost {
		/**
		 * -1 means no tab is current, both at the start and after clearAllTabs.
		 */
		private int current = -1;
		private TabHost.OnTabChangeListener listener;

		private List<?> tabs() {
			// Reads ShadowTabHost's own private tabSpecs list by reflection, so clearing it
			// empties the tabs the shadow reports.
			return ReflectionHelpers.getField(this, "tabSpecs");
		}

		@Implementation
		protected void clearAllTabs() {
			tabs().clear();
			current = -1;
		}

		@Override
		@Implementation
		protected void addTab(TabHost.TabSpec spec) {
			super.addTab(spec);
			// The first tab added becomes current and the listener is told, as with the framework
			// TabHost.
			if (current == -1) {
				setCurrentTab(0);
			}
		}

		@Override
		@Implementation
		protected void setCurrentTab(int index) {
			// Out-of-range indexes and the tab already current are ignored, so the listener hears
			// only real changes. For example, setCurrentTab(0) right after the first addTab does
			// nothing.
			if (index < 0 || index >= tabs().size() || index == current) {
				return;
			}
			current = index;
			// The listener is called only after current has been updated.
			if (listener != null) {
				listener.onTabChanged(getCurrentTabTag());
			}
		}

		@Override
		@Implementation
		protected int getCurrentTab() {
			return current;
		}

		@Override
		@Implementation
		protected void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
			// Only one listener is kept, and a new call replaces the earlier one.
			listener = l;
		}
	}

	/**
	 * Looks up AppsDataInfo's private static field instance, which use and restore write with a
	 * null receiver.
	 */
	private static Field instanceField() throws Exception {
		Field f = AppsDataInfo.class.getDeclaredField("instance");
		f.setAccessible(true);
		return f;
	}
}
