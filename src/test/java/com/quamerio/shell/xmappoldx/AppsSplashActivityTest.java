/*
 * Launches the splash activity under Robolectric against the backend server, which is started once
 * for the class; data.info is switched to home layout 2 before each test and restored after it.
 * Each test reads started intents from the activity's shadow and moves time forward by idling the
 * main looper. A plain launch opens home with its extras, caches the tab list and yields a resumed
 * layout-2 root fragment. Cached splash pictures page through before home opens, an empty splash
 * reply keeps the cached ones playing, and a push launch hands its tab id to home once.
 */
package com.quamerio.shell.xmappoldx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.SharePreUtil;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.util.OkHttp3Util;
import com.quamerio.shell.home_page.HomeLayouts;
import com.quamerio.shell.home_page.layout2.Home_PageLayout2Fragment;
import com.quamerio.shell.home_page.layout2.Home_PageLayout2FragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * The start: the launcher asks the server stand-in for the splash pictures, the app info and the
 * tab list, and opens the home activity of data.info's home layout (here layout 2, HomeLayouts.use).
 */
@RunWith(RobolectricTestRunner.class)
public class AppsSplashActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		BackendServer.ensureStarted();
	}

	@Before
	public void layout2() throws Exception {
		HomeLayouts.use(RuntimeEnvironment.getApplication(), "layout2");
	}

	@After
	public void shippedDataInfoAgain() throws Exception {
		// Restores the shipped data.info so later test classes see the shipped home layout.
		HomeLayouts.restore();
	}

	@Test
	public void launcherOpensTheConfiguredHomeAndCachesTheTabList() throws Exception {
		AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();

		// The home intent is already started when setup returns, with no looper idling in between.
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(Home_PageLayout2FragmentActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("layout2", home.getStringExtra("homePage"));
		assertEquals("1000", home.getStringExtra("customizedTabId"));
		assertEquals(Home_PageLayout2Fragment.class.getName(), home.getStringExtra("fragment"));
		assertTrue(splash.isFinishing());

		// The tab list is written to this file in the background: the loop idles the main looper
		// and sleeps up to 100 times 50 ms, about 5 seconds, until the file has content.
		File tabCache = new File(splash.getCacheDir(), "tabCache.info");
		for (int i = 0; i < 100 && tabCache.length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		String cached = new String(Files.readAllBytes(tabCache.toPath()), StandardCharsets.UTF_8);
		// The cache holds the reply as received, wrapped in the vzmappcallback( prefix.
		assertTrue(cached, cached.startsWith("vzmappcallback("));

		// Building home from the captured intent shows its extras alone are enough to select and
		// resume the layout-2 root fragment.
		AppsRootFragment root = Robolectric.buildActivity(Home_PageLayout2FragmentActivity.class, home)
				.setup().get().rootFragment;
		assertTrue(root instanceof Home_PageLayout2Fragment);
		assertTrue(root.isResumed());
		assertNotNull(root.getView());
	}

	@Test
	public void cachedSplashPicturesPlayBeforeTheHomeOpens() {
		SharePreUtil.putString("splash_json", "{\"imageURL\":[\"http://127.0.0.1:18080/img/splash-1.png\","
				+ "\"http://127.0.0.1:18080/img/splash-2.png\"]}");
		// The last update is stamped now, unlike the empty-reply test's 0, so this test plays the
		// two cached pictures.
		SharePreUtil.putLong(AppsSplashActivity.LAST_TIME_UPDATE_SPLASH, System.currentTimeMillis());

		AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_splash);
		assertEquals(2, pager.getAdapter().getCount());
		View screen = splash.getWindow().getDecorView();
		// Without a measure and layout pass every view's height stays 0; 720x1280 matches the
		// screen the splash is laid out for.
		screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 720, 1280);
		assertTrue("the page dots show under the picture", splash.findViewById(R.id.indicator_splash).getHeight() > 0);
		assertNull(shadowOf(splash).getNextStartedActivity());

		// Time steps: at 2000 ms the pager is on its second page, at 4000 ms home has still not
		// started, and by 5000 ms it has, so each picture shows for 2 seconds before the
		// hand-over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(Home_PageLayout2FragmentActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptySplashReplyLeavesTheCachedPicturesPlaying() throws Exception {
		// The animations are cloned and cleared so the splash request gets an empty list; the
		// finally block adds them back for the other tests.
		JSONArray pictures = (JSONArray) BackendServer.store().list("animations").clone();
		BackendServer.store().list("animations").clear();
		try {
			SharePreUtil.putString("splash_json", "{\"imageURL\":[\"http://127.0.0.1:18080/img/splash-1.png\","
					+ "\"http://127.0.0.1:18080/img/splash-2.png\"]}");
			// A last update of 0 makes the splash ask the server for new pictures.
			SharePreUtil.putLong(AppsSplashActivity.LAST_TIME_UPDATE_SPLASH, 0);
			AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class).setup().get();
			// Waits up to about 5 seconds (100 times 50 ms) for the OkHttp client's running calls
			// to end, so the reply is in before the looper runs its callbacks.
			for (int i = 0; i < 100 && OkHttp3Util.getClient().dispatcher().runningCallsCount() > 0; i++) {
				Thread.sleep(50);
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(splash).getNextStartedActivity());

			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
			assertEquals(Home_PageLayout2FragmentActivity.class.getName(),
					shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			// Another 5 seconds starts nothing more: home is opened only once.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			BackendServer.store().list("animations").addAll(pictures);
		}
	}

	@Test
	public void aPushLaunchOpensTheHomeOnceWithItsTab() {
		Intent push = new Intent(RuntimeEnvironment.getApplication(), AppsSplashActivity.class);
		push.putExtra("tabID", "quamerio_PUSH");
		AppsSplashActivity splash = Robolectric.buildActivity(AppsSplashActivity.class, push).setup().get();

		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(Home_PageLayout2FragmentActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("quamerio_PUSH", home.getStringExtra("tabID"));
		// The tabID extra is forwarded to home, and no second start follows.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
