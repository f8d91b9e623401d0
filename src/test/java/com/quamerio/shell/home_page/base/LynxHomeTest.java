package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.baidu.mapapi.map.MapView;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.guoxuelian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.BackendServer;

/**
 * The lynx home page of layout 16 in its tab's container: it asks the server for the home page
 * (tabs_getIndexDetail3) and shows its blocks: categories, products and shops.
 */
@RunWith(RobolectricTestRunner.class)
public class LynxHomeTest {

	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	/** Runs the main thread's queue while the app's requests to the server stand-in come back. */
	static void settle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the text views under v, each followed by "|". */
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	static AppsFragmentContainerActivity open(String fragment, String layout) throws Exception {
		Intent intent = new Intent();
		intent.putExtra("fragment", fragment);
		intent.putExtra("customizedTabId", "1000");
		intent.putExtra("sysTabName", "Home-Page");
		intent.putExtra("homePage", layout);
		intent.putExtra("title", "首页");
		AppsFragmentContainerActivity home = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		String shown = "";
		for (int i = 0; i < 50 && !shown.contains("门店1号"); i++) {
			settle(100); // until the server stand-in has answered
			home.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			home.getWindow().getDecorView().layout(0, 0, 720, 1280);
			shown = texts(home.getWindow().getDecorView());
		}
		return home;
	}

	@Test
	public void layout16ShowsTheHomeBlocks() throws Exception {
		AppsFragmentContainerActivity home = open("com.quamerio.shell.home_page.base.lynx3.Home_PageLayoutBaseLynxkFragment3", "layout16");
		String shown = texts(home.getWindow().getDecorView());
		assertTrue(shown, shown.contains("服装")); // a category
		assertTrue(shown, shown.contains("纯棉T恤|￥|59.00")); // a hot sale
		assertTrue(shown, shown.contains("门店1号|地址：广东省广州市天河区路1号")); // a recommended shop
	}

	/** The view under v whose text is text, or null. */
	static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aRecommendedShopOpensItsDetailAndItsMap() throws Exception {
		AppsFragmentContainerActivity home = open("com.quamerio.shell.home_page.base.lynx3.Home_PageLayoutBaseLynxkFragment3", "layout16");
		View row = withText(home.getWindow().getDecorView(), "门店1号");
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		settle(1500); // the shop (tabs_getSingleBranchInfo)
		Fragment shop = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertEquals("Home_PageLayaoutBaseLynxFragmentShopDetail", shop.getClass().getSimpleName());
		shop.getView().findViewById(R.id.merchant_location_bt).performClick();
		settle(300);
		Fragment map = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertEquals("Home_PageLayaoutBaseLynxFragmentShopDetailMap", map.getClass().getSimpleName());
		MapView mapView = (MapView) map.getView().findViewById(R.id.homepage21_my_maps_view);
		assertEquals(23129100, mapView.getMapCenter().getLatitudeE6(), 10);
	}
}
