/*
 * Reads the AppsDataInfo singleton for the application and checks the server, the home page and
 * the tab class names derived from each tab's name and layout. Tests that need a tab bar home call
 * layout2(), which rebuilds the singleton through HomeLayouts.use. The @After restore clears it,
 * so the next test reads the shipped config again.
 */
package com.quamerio.base.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quamerio.shell.home_page.HomeLayouts;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped config (assets/projectinfo/doc/data.info) as AppsDataInfo reads it: the server, the
 * home page and the tabs, turned into the class names the app opens; the tab bar of a home with
 * More as home layout 2 has it (HomeLayouts.use).
 */
@RunWith(RobolectricTestRunner.class)
public class AppsDataInfoTest {

	/**
	 * JUnit makes a new test object for each test, so this field holds the shipped-config instance
	 * built before any layout2 call. The layout2 tests shadow it with a local variable.
	 */
	private final AppsDataInfo info = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());

	@After
	public void shippedDataInfoAgain() throws Exception {
		HomeLayouts.restore();
	}

	private static AppsDataInfo layout2() throws Exception {
		HomeLayouts.use(RuntimeEnvironment.getApplication(), "layout2");
		return AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homePageAndServerComeFromTheConfig() {
		assertEquals("http://127.0.0.1:18080", info.getServer());
		assertEquals("layout20", info.getHomePageLayout());
		assertEquals("1000", info.getHomePageCustomizeTabId());
		assertEquals("com.quamerio.shell.home_page.layout20.Home_PageLayout20Fragment",
				info.getHomePage().getClassName());
	}

	@Test
	public void tabsTurnIntoFragmentClassesByNameTagAndLayout() {
		List<AppsFragmentInfo> tabs = info.getAllTabList();
		// Index 0 is the home page itself, so index 1 is the first real tab.
		assertEquals("com.quamerio.shell.tabs.about_merchant.layout1.About_MerchantLayout1Fragment",
				tabs.get(1).getClassName());
		assertTrue(classNames(tabs).contains(
				"com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment"));
		assertTrue(classNames(tabs).contains(
				"com.quamerio.shell.tabs.photo_info_tab_level2.layout8.Photo_Info_Tab_Level2Layout8Fragment"));
	}

	@Test
	public void theHomeShowsFourTabsAndMoreListsTheRest() throws Exception {
		AppsDataInfo info = layout2();
		List<AppsFragmentInfo> home = info.getHomePageTabList();
		List<AppsFragmentInfo> all = info.getAllTabList();
		// The bar shows four tabs from the list plus a More entry at index 4, five in all.
		assertEquals(5, home.size());
		assertEquals("com.quamerio.shell.more.layout1.MoreLayout1Fragment", home.get(4).getClassName());
		assertEquals("更多", home.get(4).getTitle());
		List<AppsFragmentInfo> more = info.getMoreTabList();
		// More lists every tab from index 4 on, so its first entry is the fifth tab of the full
		// list.
		assertEquals(all.size() - 4, more.size());
		assertEquals(all.get(4), more.get(0));
	}

	@Test
	public void everyConfiguredTabNamesAClassOfTheApp() throws Exception {
		AppsDataInfo info = layout2();
		List<AppsFragmentInfo> tabs = new ArrayList<AppsFragmentInfo>(info.getAllTabList());
		tabs.remove(0); // the home page itself
		// The More fragment is added because it does not appear in the tab list.
		tabs.add(info.getHomePageTabList().get(4));
		for (AppsFragmentInfo tab : tabs) {
			// The path is resolved against the working directory, so the test must run from the
			// module root for the source files to be found.
			File source = new File("src/main/java/" + tab.getClassName().replace('.', '/') + ".java");
			assertTrue(tab.getTitle() + ": " + source, source.exists());
		}
	}

	private static List<String> classNames(List<AppsFragmentInfo> tabs) {
		List<String> names = new ArrayList<String>();
		for (AppsFragmentInfo tab : tabs) {
			names.add(tab.getClassName());
		}
		return names;
	}
}
