package com.quamerio.shell.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.home_page.layout23.Home_PageLayout23Fragment;
import com.quamerio.shell.home_page.layout23.Home_PageLayout23FragmentDetailImage_Zoom;
import com.quamerio.shell.home_page.layout23.Home_PageLayout23FragmentImageDescription;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/**
 * Each home layout as data.info names it: the app opens Home_Page<Layout>FragmentActivity with
 * its Home_Page<Layout>Fragment, which shows the home tabs' titles as entries (and the pictures of
 * tabs_getHomePage where the layout has a carousel); tapping the second entry opens that tab
 * (商家介绍, the About-Merchant tab). The tab bar homes (layouts 14 to 17) show their lynx home
 * page in the bar's first tab and open the About-Merchant tab from the bar's second entry.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageLayoutsTest {

	private static final String ABOUT_MERCHANT = "com.quamerio.shell.tabs.about_merchant.layout1.About_MerchantLayout1Fragment";

	private final Context app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	@After
	public void shippedDataInfoAgain() throws Exception {
		HomeLayouts.restore();
		MainTools.tabID = null;
	}

	/** Starts the home of the layout as the splash does, with data.info's home layout set to it. */
	private ActivityController<? extends Activity> start(String layout) throws Exception {
		HomeLayouts.use(app, layout);
		Intent intent = HomeLayouts.homeIntent(app);
		return Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup();
	}

	/**
	 * The home of the layout shows and opens a tab. Its root is the layout's fragment, resumed,
	 * whose entries view says 商家介绍 (or, a list, holds the tabs) on the screen; with a pagerId,
	 * the carousel gets the three pictures (picArry) of tabs_getHomePage; with an entryId, a touch
	 * at the centre of that entry (a list: its row of the second tab, under the header) on the
	 * window laid out at 720x1280 opens the About-Merchant tab.
	 */
	private FragmentActivity home(String layout, int entriesId, int pagerId, int entryId) throws Exception {
		FragmentActivity home = (FragmentActivity) start(layout).get();
		HomeLayouts.settle(300);
		Fragment root = ((AppsFragmentContainerActivity) home).rootFragment;
		assertEquals(layout, home.getIntent().getStringExtra("fragment"), root.getClass().getName());
		assertTrue(layout, root.isResumed());
		View entries = root.getView().findViewById(entriesId);
		if (entries instanceof ListView) {
			assertTrue(layout, ((ListView) entries).getAdapter().getCount() > 4);
		} else {
			assertEquals(layout, "商家介绍", ((TextView) entries).getText().toString());
		}
		if (pagerId != 0) {
			ViewPager pictures = (ViewPager) home.findViewById(pagerId);
			for (int i = 0; i < 200 && pictures.getAdapter().getCount() == 0; i++) {
				HomeLayouts.settle(100); // until the server stand-in has answered
			}
			assertEquals(layout, 3, pictures.getAdapter().getCount());
		}
		View window = layOut(home);
		assertTrue(layout, entries.getGlobalVisibleRect(new Rect()));
		if (entryId != 0) {
			View entry = root.getView().findViewById(entryId);
			LynxHomeTest.press(window, entry instanceof ListView ? ((ListView) entry).getChildAt(2) : entry);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // a list clicks after the pressed state
			HomeLayouts.settle(300);
			assertEquals(layout, ABOUT_MERCHANT, shown(home).getClass().getName());
		}
		return home;
	}

	/** Lays the window out at 720x1280, as the screen of the test's qualifiers. */
	private static View layOut(Activity screen) {
		View decor = screen.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		return decor;
	}

	private static Fragment shown(FragmentActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	/**
	 * The layouts whose home shows the tabs as entries: each one's entries view, carousel (0: none)
	 * and entry of the second tab.
	 */
	private static final int[][] ENTRIES = {
			{ 2, R.id.homepage2_rec, 0, R.id.homepage2_nar2 },
			{ 3, R.id.homepage3_rec, 0, R.id.homepage3_nar2 },
			{ 6, R.id.homepage6_rec, 0, R.id.homepage6_nar2 },
			{ 8, R.id.homepage8_rec, 0, R.id.homepage8_nar2 },
			{ 9, R.id.homepage9_textView_aboutour2, 0, R.id.homepage9_bar2 },
			{ 10, R.id.menuTextView2, 0, R.id.menuLayout2 },
			{ 11, R.id.homepage11_rec, 0, R.id.homepage11_nar2 },
			{ 12, R.id.button_btn2, 0, R.id.button_btn1_linearlayout2 },
			{ 13, R.id.menuTextView2, 0, R.id.menuLayout2 },
			{ 18, R.id.homepage18_textView2, R.id.homepage18_viewpage, R.id.homepage18_bar_2 },
			{ 19, R.id.homepage19_textview2, R.id.homepage19_viewpage, R.id.homepage19_textview2 },
			{ 20, R.id.listview_homepage20, R.id.homepage20_viewpage, R.id.listview_homepage20 },
			{ 21, R.id.homepage21_textView_aboutour2, R.id.homepage21_viewpage, R.id.homepage21_bar2 },
			{ 22, R.id.homepage22_textView_aboutour2, R.id.homepage22_viewpage, R.id.homepage22_bar2 },
			{ 23, R.id.listview_homepage23, R.id.homepage23_viewpage, R.id.homepage23_nar_ralative2 } };

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void eachLayoutShowsItsHomeAndOpensATab() throws Exception {
		for (int[] layout : ENTRIES) {
			home("layout" + layout[0], layout[1], layout[2], layout[3]);
		}
	}

	/**
	 * The shipped data.info's home (layout 20) lists every tab of data.info under its carousel; a
	 * touch on a row, scrolled into view, opens that tab (here the second chat, a level-2
	 * information tab whose categories are a list, and the last row); its bar's buttons show their
	 * words and a touch on the map button opens the map.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 screen it is laid out at
	public void theShippedHomeListsEveryTabAndATouchOpensIt() throws Exception {
		Intent intent = HomeLayouts.homeIntent(app);
		FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
		List<AppsFragmentInfo> tabs = AppsDataInfo.getInstance(app).getAllTabList();
		assertEquals(56, tabs.size()); // data.info's 57 but the lynx homes' news tab (16/17 only)
		for (String id : new String[] { "1027", "1048", "1055" }) {
			ListView list = (ListView) home.findViewById(R.id.listview_homepage20);
			assertEquals(tabs.size() + 2, list.getAdapter().getCount()); // with the carousel and the footer
			int i = 0;
			while (!id.equals(tabs.get(i).getCustomizeTabId())) {
				i++;
			}
			list.setSelectionFromTop(i + 1, 0);
			View decor = home.getWindow().getDecorView();
			decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 720, 1280);
			View row = list.getChildAt(i + 1 - list.getFirstVisiblePosition());
			assertEquals(tabs.get(i).getTitle(), ((TextView) row.findViewById(R.id.homepage20_content)).getText().toString());
			LynxHomeTest.press(decor, row);
			for (int t = 0; t < 5; t++) { // the list clicks a moment after the finger is lifted
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			assertEquals(tabs.get(i).getClassName(), shown(home).getClass().getName());
			home.onBackPressed();
			HomeLayouts.settle(100);
		}
		// the bar's placeholder circles carry their words; a touch on 地图 opens the map
		assertEquals("电话|地图|分享|网址|", texts(home.findViewById(R.id.linear_bottom)));
		LynxHomeTest.press(layOut(home), home.findViewById(R.id.buttonbar_map));
		HomeLayouts.settle(100);
		assertEquals(Home_PageLayoutBaseMapFragment.class, shown(home).getClass());
	}

	@Test
	public void layout23() throws Exception {
		// the carousel holds tabs_getAdvertisement's pictures
		FragmentActivity home = home("layout23", R.id.listview_homepage23, R.id.homepage23_viewpage, 0);
		Home_PageLayout23Fragment root = (Home_PageLayout23Fragment) ((AppsFragmentContainerActivity) home).rootFragment;

		root.didClick(null, 1); // a picture with a description
		HomeLayouts.settle(300);
		assertTrue(shown(home) instanceof Home_PageLayout23FragmentImageDescription);
		assertTrue(((TextView) shown(home).getView().findViewById(R.id.homepage23_description)).getText().toString()
				.startsWith("春茶上新"));

		home.getSupportFragmentManager().popBackStackImmediate();
		root.didClick(null, 2); // a picture shown zoomed
		HomeLayouts.settle(300);
		assertTrue(shown(home) instanceof Home_PageLayout23FragmentDetailImage_Zoom);
	}

	/**
	 * A tab bar home: its tabs are the server's tab list (tabs_getCustomizeTabList), the bar shows
	 * their titles and icons, and its first tab holds the lynx home page (homeFragment), which shows a
	 * hot sale of the server's answer (4New: in its list, under the web page it shows). The bar's
	 * second entry opens the About-Merchant tab. Returns the home tab's container (a child of the
	 * home).
	 */
	private AppsFragmentContainerActivity tabBarHome(String layout, String homeFragment) throws Exception {
		HomeLayouts.use(app, layout);
		HomeLayouts.cacheServerTabs(app);
		Activity home = start(layout).get();
		assertEquals("首页|商家介绍|资讯|商品|更多|", texts(home.findViewById(R.id.layout14_tabLayout)));
		// the server's home tab names one of the project's icons: the home tab shows its asset (48x48)
		assertEquals(layout, 48, iconWidth(home, R.id.layout14_home_page_image));
		AppsFragmentContainerActivity first = HomeLayouts.startTab(home);
		assertEquals(homeFragment, first.rootFragment.getClass().getName());
		if (homeFragment.endsWith("4New")) {
			// 4New's index hides its list under its web page: the list is laid out only if that
			// came first, so its rows are read from its adapter
			for (long end = System.currentTimeMillis() + 30000; !rows(first).contains("纯棉T恤");) {
				assertTrue("no 纯棉T恤 in " + rows(first), System.currentTimeMillis() < end);
				HomeLayouts.settle(50);
			}
			assertEquals(View.GONE, first.findViewById(R.id.mainview).getVisibility());
		} else {
			waitForText(first, "纯棉T恤");
		}

		LynxHomeTest.press(layOut(home), home.findViewById(R.id.layout14_two_information_layout));
		HomeLayouts.settle(100); // the click a touch posts
		AppsFragmentContainerActivity second = HomeLayouts.startTab(home);
		assertEquals(ABOUT_MERCHANT, second.rootFragment.getClass().getName());
		assertTrue(second.rootFragment.isResumed());
		return first;
	}

	@Test
	@Config(shadows = HomeLayouts.TabHostShadow.class)
	public void eachTabBarLayoutShowsItsLynxHomeAndOpensATab() throws Exception {
		tabBarHome("layout14", "com.quamerio.shell.home_page.base.lynx.Home_PageLayoutBaseLynxkFragment");
		tabBarHome("layout15", "com.quamerio.shell.home_page.base.lynx2.Home_PageLayoutBaseLynxkFragment2");
		tabBarHome("layout16", "com.quamerio.shell.home_page.base.lynx3.Home_PageLayoutBaseLynxkFragment3");
	}

	/**
	 * Layout 17 hands the server's tab list to its home page: the bar's tabs and the More tab's. The
	 * icons of tabs_getHomeTabCustomizeTabsList (the stand-in's 64x64 pictures) replace those of
	 * the bar's tabs 1 to 3, not the home tab's.
	 */
	@Test
	@Config(shadows = HomeLayouts.TabHostShadow.class)
	public void layout17() throws Exception {
		AppsFragmentContainerActivity first = tabBarHome("layout17", "com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New");
		Intent homeTab = first.getIntent();
		ArrayList<AppsFragmentInfo> bar = homeTab.getParcelableArrayListExtra("fragmentNetInfoList");
		ArrayList<AppsFragmentInfo> more = homeTab.getParcelableArrayListExtra("fragmentNetMoreList");
		assertEquals("1001", bar.get(1).getCustomizeTabId());
		assertEquals("More", bar.get(4).getSysTabName());
		assertEquals("关于我们", more.get(0).getTitle());

		Activity home = first.getParent();
		int[] replaced = { R.id.layout14_two_information_image, R.id.layout14_three_information_image,
				R.id.layout14_four_information_image };
		for (int id : replaced) {
			for (long end = System.currentTimeMillis() + 30000; iconWidth(home, id) != 64;) {
				assertTrue("no server icon on the tab bar", System.currentTimeMillis() < end);
				HomeLayouts.settle(50);
			}
		}
		assertTrue(iconWidth(home, R.id.layout14_home_page_image) != 64);
	}

	/**
	 * A tab bar home whose second tab is the member centre: a touch on it while no member is
	 * logged in opens the login screen, and the home tab stays the one shown, as the bar says.
	 */
	@Test
	@Config(shadows = HomeLayouts.TabHostShadow.class)
	public void theMemberTabAsksForLoginAndTheHomeTabStays() throws Exception {
		HomeLayouts.use(app, "layout16");
		List<AppsFragmentInfo> tabs = AppsDataInfo.getInstance(app).getAllTabList();
		for (int i = 0; i < tabs.size(); i++) {
			if ("Member".equals(tabs.get(i).getSysTabName())) {
				tabs.add(1, tabs.remove(i)); // data.info listing the member centre second
				break;
			}
		}
		HomeLayouts.cacheServerTabs(app);
		Intent intent = HomeLayouts.homeIntent(app);
		Activity home = Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
		LynxHomeTest.press(layOut(home), home.findViewById(R.id.layout14_two_information_layout));
		HomeLayouts.settle(100);
		assertEquals("com.quamerio.shell.tabs.member.layout1.MemberLayout1LoginActivity",
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	/** The width of the bitmap a tab bar icon shows (0: none). */
	private static int iconWidth(Activity home, int id) {
		Drawable icon = home.findViewById(id).getBackground();
		return icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null
				? ((BitmapDrawable) icon).getBitmap().getWidth() : 0;
	}

	/**
	 * A tab id left for the home (MainTools.tabID, as the splash sets it from a pushed message's
	 * tabID) is opened when the home resumes: the tab already shown stays as it is, another one is
	 * pushed in its place a second later.
	 */
	@Test
	public void aTabIdLeftForTheHomeOpensThatTab() throws Exception {
		ActivityController<? extends Activity> controller = start("layout3");
		FragmentActivity home = (FragmentActivity) controller.get();
		((AppsFragmentContainerActivity) home).rootFragment.getView().findViewById(R.id.homepage3_nar2).performClick();
		HomeLayouts.settle(300);
		Fragment merchant = shown(home);

		MainTools.tabID = "1001";
		controller.pause().resume();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertSame(merchant, shown(home));

		MainTools.tabID = "1002";
		controller.pause().resume();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals("com.quamerio.shell.tabs.photo_info_tab_level1.layout1.Photo_Info_Tab_Level1Layout1Fragment",
				shown(home).getClass().getName());
	}

	/** Runs the queue, laying the screen out at 720x1280 (a list makes its rows so), until it shows the text. */
	private static void waitForText(Activity screen, String text) throws Exception {
		View decor = screen.getWindow().getDecorView();
		for (long end = System.currentTimeMillis() + 30000; !texts(decor).contains(text);) {
			assertTrue("no " + text + " in " + texts(decor), System.currentTimeMillis() < end);
			HomeLayouts.settle(50);
			decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 720, 1280);
		}
	}

	/** The texts of the rows of the home's list, laid out or not. */
	private static String rows(Activity screen) {
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			b.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return b.toString();
	}

	/** The texts of the text views under v, each followed by "|". */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}
}
