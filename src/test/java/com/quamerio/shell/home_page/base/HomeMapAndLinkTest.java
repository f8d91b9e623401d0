/*
 * Opens the layout 22 home in a plain fragment container, waits until tabs_getHomePage's pictures
 * fill its carousel, then clicks one of its buttons. Each test then checks the fragment that fills
 * fragment_content: for the location button, the map's centre, and for the website button, the web
 * view's last loaded address.
 */
package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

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
 * The home of layout 22 opens the base pages of this part: its location button the map
 * (Home_PageLayoutBaseMapFragment, centred on the company of tabs_getHomePage) and its website
 * button the link page (Home_PageLayoutBaseLinkFragment, the site in the app's web view).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapAndLinkTest {

	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	/**
	 * Set by every call to tap, so that it holds the home each test opened.
	 */
	private AppsFragmentContainerActivity home;

	private Fragment tap(int buttonId) throws Exception {
		// These extras give the container the fragment class, tab id, tab type, home layout and
		// title that the app's own intents would carry.
		Intent intent = new Intent();
		intent.putExtra("fragment", "com.quamerio.shell.home_page.layout22.Home_PageLayout22Fragment");
		intent.putExtra("customizedTabId", "1000");
		intent.putExtra("sysTabName", "Home-Page");
		intent.putExtra("homePage", "layout22");
		intent.putExtra("title", "首页");
		home = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();
		final ViewPager pictures = (ViewPager) home.findViewById(R.id.homepage22_viewpage);
		// the home page (tabs_getHomePage) has come: its pictures are in the pager
		LynxHomeTest.waitUntil("the home page", () -> pictures.getAdapter().getCount() > 0);
		home.findViewById(buttonId).performClick();
		LynxHomeTest.settle(100);
		// Returns whatever fills fragment_content after the click, which is the page the button
		// opened.
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	@Test
	public void theLocationButtonShowsTheCompanyOnTheMap() throws Exception {
		Fragment map = tap(R.id.homepage22_bt_location);
		assertEquals(Home_PageLayoutBaseMapFragment.class, map.getClass());
		MapView mapView = (MapView) map.getView().findViewById(R.id.homepage21_my_maps_view);
		// E6 values are microdegrees, so a delta of 10 allows ten millionths of a degree either
		// way.
		assertEquals(39921900, mapView.getMapCenter().getLatitudeE6(), 10);
		assertEquals(116443600, mapView.getMapCenter().getLongitudeE6(), 10);
	}

	@Test
	public void theWebsiteButtonOpensTheSiteInTheWebView() throws Exception {
		Fragment link = tap(R.id.homepage22_bt_network);
		assertEquals(Home_PageLayoutBaseLinkFragment.class, link.getClass());
		WebView web = (WebView) link.getView().findViewById(R.id.webView);
		// The shadow keeps the last address handed to loadUrl, which here is the company site from
		// the home page data.
		assertEquals("http://www.example.com", Shadows.shadowOf(web).getLastLoadedUrl());
	}
}
