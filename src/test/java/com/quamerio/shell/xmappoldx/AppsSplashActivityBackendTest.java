package com.quamerio.shell.xmappoldx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quamerio.base.bean.SplashEntity;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.SharePreUtil;
import com.quamerio.base.vo.AppsDataInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;

/**
 * What the splash fetches from the backend stand-in on a first start: the splash pictures
 * (tabs_getAnimation, cached for the next start) and the tab bar (tabs_getCustomizeTabList, cached
 * in tabCache.info), which agrees with the app's data.info.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsSplashActivityBackendTest {

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
	}

	@Test
	public void firstStartCachesTheSplashPicturesAndTheTabBarFromTheBackend() throws Exception {
		AppsSplashActivity activity = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		File tabCache = new File(activity.getCacheDir(), "tabCache.info");

		long end = System.currentTimeMillis() + 10000;
		while (SharePreUtil.getString("splash_json", null) == null || tabCache.length() == 0) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}

		SplashEntity splash = new Gson().fromJson(SharePreUtil.getString("splash_json", null), SplashEntity.class);
		assertEquals(Arrays.asList(BackendServer.baseUrl() + "/img/splash-1.png",
				BackendServer.baseUrl() + "/img/splash-2.png"), splash.getImageURL());
		JSONArray tabs = MainTools.subStringToJSONArray(
				new String(Files.readAllBytes(tabCache.toPath()), StandardCharsets.UTF_8));
		assertEquals("Home-Page", tabs.getJSONObject(0).getString("sysTabName"));
		assertEquals(AppsDataInfo.getInstance(activity).getHomePageCustomizeTabId(),
				tabs.getJSONObject(0).getString("id"));
	}
}
