package com.quamerio.shell.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.layout23.Home_PageLayout23Fragment;
import com.quamerio.shell.home_page.layout23.Home_PageLayout23FragmentDetailImage_Zoom;
import com.quamerio.shell.home_page.layout23.Home_PageLayout23FragmentImageDescription;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Each home layout as data.info names it: the app opens Home_Page<Layout>FragmentActivity with
 * its Home_Page<Layout>Fragment, which shows the home tabs' titles as entries; tapping the second
 * entry opens that tab (商家介绍, the About-Merchant tab).
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageLayoutsTest {

	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	@After
	public void shippedDataInfoAgain() throws Exception {
		HomeLayouts.restore();
	}

	/** Starts the home of layout N as the splash does; checks its root and the entry label. */
	private FragmentActivity open(String layout, int labelId) throws Exception {
		HomeLayouts.use(RuntimeEnvironment.getApplication(), layout);
		Intent intent = HomeLayouts.homeIntent(RuntimeEnvironment.getApplication());
		FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent)
				.setup().get();
		HomeLayouts.settle(500);
		Fragment root = ((AppsFragmentContainerActivity) home).rootFragment;
		assertEquals(intent.getStringExtra("fragment"), root.getClass().getName());
		assertTrue(root.isResumed());
		assertEquals("商家介绍", ((TextView) root.getView().findViewById(labelId)).getText().toString());
		return home;
	}

	/** Taps the entry; the tab it names is pushed in the home's content. */
	private void tapOpensTheTab(FragmentActivity home, int entryId) throws Exception {
		Fragment root = ((AppsFragmentContainerActivity) home).rootFragment;
		root.getView().findViewById(entryId).performClick();
		tabOpened(home);
	}

	private void tabOpened(FragmentActivity home) throws Exception {
		HomeLayouts.settle(300);
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertEquals("com.quamerio.shell.tabs.about_merchant.layout1.About_MerchantLayout1Fragment",
				shown.getClass().getName());
	}

	@Test
	public void layout3() throws Exception {
		tapOpensTheTab(open("layout3", R.id.homepage3_rec), R.id.homepage3_nar2);
	}

	@Test
	public void layout8() throws Exception {
		tapOpensTheTab(open("layout8", R.id.homepage8_rec), R.id.homepage8_nar2);
	}

	@Test
	public void layout9() throws Exception {
		tapOpensTheTab(open("layout9", R.id.homepage9_textView_aboutour2), R.id.homepage9_bar2);
	}

	@Test
	public void layout10() throws Exception {
		tapOpensTheTab(open("layout10", R.id.menuTextView2), R.id.menuLayout2);
	}

	@Test
	public void layout13() throws Exception {
		tapOpensTheTab(open("layout13", R.id.menuTextView2), R.id.menuLayout2);
	}

	@Test
	public void layout11() throws Exception {
		tapOpensTheTab(open("layout11", R.id.homepage11_rec), R.id.homepage11_nar2);
	}

	@Test
	public void layout21() throws Exception {
		FragmentActivity home = open("layout21", R.id.homepage21_textView_aboutour2);
		showsTheHomePictures(home, R.id.homepage21_viewpage);
		tapOpensTheTab(home, R.id.homepage21_bar2);
	}

	@Test
	public void layout22() throws Exception {
		FragmentActivity home = open("layout22", R.id.homepage22_textView_aboutour2);
		showsTheHomePictures(home, R.id.homepage22_viewpage);
		tapOpensTheTab(home, R.id.homepage22_bar2);
	}

	@Test
	public void layout6() throws Exception {
		tapOpensTheTab(open("layout6", R.id.homepage6_rec), R.id.homepage6_nar2);
	}

	@Test
	public void layout12() throws Exception {
		tapOpensTheTab(open("layout12", R.id.button_btn2), R.id.button_btn1_linearlayout2);
	}

	@Test
	public void layout18() throws Exception {
		FragmentActivity home = open("layout18", R.id.homepage18_textView2);
		showsTheHomePictures(home, R.id.homepage18_viewpage);
		tapOpensTheTab(home, R.id.homepage18_bar_2);
	}

	@Test
	public void layout19() throws Exception {
		FragmentActivity home = open("layout19", R.id.homepage19_textview2);
		showsTheHomePictures(home, R.id.homepage19_viewpage);
		tapOpensTheTab(home, R.id.homepage19_textview2);
	}

	@Test
	public void layout20() throws Exception {
		FragmentActivity home = openList("layout20", R.id.listview_homepage20);
		showsTheHomePictures(home, R.id.homepage20_viewpage);
		ListView tabs = (ListView) ((AppsFragmentContainerActivity) home).rootFragment.getView()
				.findViewById(R.id.listview_homepage20);
		tabs.performItemClick(null, 2, 2); // under the header: the second tab
		tabOpened(home);
	}

	@Test
	public void layout23() throws Exception {
		FragmentActivity home = openList("layout23", R.id.listview_homepage23);
		showsTheHomePictures(home, R.id.homepage23_viewpage); // tabs_getAdvertisement's pictures
		Home_PageLayout23Fragment root = (Home_PageLayout23Fragment) ((AppsFragmentContainerActivity) home).rootFragment;

		root.didClick(null, 1); // a picture with a description
		HomeLayouts.settle(300);
		Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertTrue(shown instanceof Home_PageLayout23FragmentImageDescription);
		assertTrue(((TextView) shown.getView().findViewById(R.id.homepage23_description)).getText().toString()
				.startsWith("春茶上新"));

		home.getSupportFragmentManager().popBackStackImmediate();
		root.didClick(null, 2); // a picture shown zoomed
		HomeLayouts.settle(300);
		shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertTrue(shown instanceof Home_PageLayout23FragmentDetailImage_Zoom);
	}

	/** A home whose entries are a list of the tabs under a header of pictures. */
	private FragmentActivity openList(String layout, int listId) throws Exception {
		HomeLayouts.use(RuntimeEnvironment.getApplication(), layout);
		Intent intent = HomeLayouts.homeIntent(RuntimeEnvironment.getApplication());
		FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent)
				.setup().get();
		HomeLayouts.settle(500);
		Fragment root = ((AppsFragmentContainerActivity) home).rootFragment;
		assertEquals(intent.getStringExtra("fragment"), root.getClass().getName());
		ListView tabs = (ListView) root.getView().findViewById(listId);
		assertTrue(tabs.getAdapter().getCount() > 4);
		return home;
	}

	/** The carousel holds the three pictures (picArry) of the tab's tabs_getHomePage. */
	private void showsTheHomePictures(FragmentActivity home, int pagerId) throws Exception {
		ViewPager pictures = (ViewPager) home.findViewById(pagerId);
		for (int i = 0; i < 50 && pictures.getAdapter().getCount() == 0; i++) {
			HomeLayouts.settle(100); // until the server stand-in has answered
		}
		assertEquals(3, pictures.getAdapter().getCount());
	}
}
