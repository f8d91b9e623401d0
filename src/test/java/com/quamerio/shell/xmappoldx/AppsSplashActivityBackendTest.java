/*
 * Builds the splash activity on a first start and polls every 50 ms, running the main looper, for
 * up to 10 s. It waits until the splash_json preference, a non-empty tabCache.info in the cache
 * dir and address.json in the files dir all exist, then parses each one and checks it against the
 * backend's data.
 */
package com.quamerio.shell.xmappoldx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quamerio.base.bean.CityBean;
import com.quamerio.base.bean.ProvinceBean;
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
import java.util.List;

import backend.BackendServer;

/**
 * What the splash fetches from the backend stand-in on a first start: the splash pictures
 * (tabs_getAnimation, cached for the next start), the tab bar (tabs_getCustomizeTabList, cached
 * in tabCache.info), which agrees with the app's data.info, and the region file (address.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AppsSplashActivityBackendTest {

	@Before
	public void setUp() {
		BackendServer.ensureStarted();
	}

	@Test
	public void firstStartCachesTheSplashPicturesTheTabBarAndTheRegionsFromTheBackend() throws Exception {
		AppsSplashActivity activity = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		File tabCache = new File(activity.getCacheDir(), "tabCache.info");
		File regions = new File(activity.getFilesDir(), "address.json");

		long end = System.currentTimeMillis() + 10000;
		// All three results must exist, in any order of arrival. Once 10000 ms have passed,
		// assertTrue fails with "timed out".
		while (SharePreUtil.getString("splash_json", null) == null || tabCache.length() == 0 || !regions.exists()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			// Running the main looper lets callbacks posted by the fetches run and write their
			// results.
			ShadowLooper.idleMainLooper();
		}

		SplashEntity splash = new Gson().fromJson(SharePreUtil.getString("splash_json", null), SplashEntity.class);
		assertEquals(Arrays.asList(BackendServer.baseUrl() + "/img/splash-1.png",
				BackendServer.baseUrl() + "/img/splash-2.png"), splash.getImageURL());
		JSONArray tabs = MainTools.subStringToJSONArray(
				new String(Files.readAllBytes(tabCache.toPath()), StandardCharsets.UTF_8));
		// The first tab must be Home-Page, and its id must equal the home tab id in data.info, so
		// the server's tab bar and the local config agree.
		assertEquals("Home-Page", tabs.getJSONObject(0).getString("sysTabName"));
		assertEquals(AppsDataInfo.getInstance(activity).getHomePageCustomizeTabId(),
				tabs.getJSONObject(0).getString("id"));
		// the region file of the address pickers (files.example/AllRegionInfo.json), as the pickers read it
		List<ProvinceBean> provinces = new Gson().fromJson(new String(Files.readAllBytes(regions.toPath()), StandardCharsets.UTF_8),
				new TypeToken<List<ProvinceBean>>() {
				}.getType());
		// Province index 1 is 浙江省; its first city is 杭州市, and that city's district at index 1 is
		// 西湖区.
		CityBean hangzhou = provinces.get(1).getCityList().get(0);
		assertEquals("浙江省 杭州市 西湖区", provinces.get(1).getProvinceName() + " " + hangzhou.getCityName() + " "
				+ hangzhou.getDistrictList().get(1).getDisName());
	}
}
