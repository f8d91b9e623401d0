/*
 * Walks the information pages of the layout 14 home through LynxHomeTest's helpers: from the
 * home's "more" entry to the full category list, then into one category's articles, then into one
 * article. Each step waits for the next fragment by its class name and for a text the server
 * sends.
 */
package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertNull;

import android.view.View;

import com.quamerio.base.AppsFragmentContainerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The information pages of the lynx home of layout 14: the home shows the categories of the
 * information tab (LynxPhoto_H_Info_Tab_Level2, 1056) and, with more than four, a "more" entry
 * that lists them all (tabs_getPhotoInfoTabCategory); a category lists its articles
 * (tabs_getPhotoInfoTabFromL2ToL1) and an article opens (tabs_getPhotoInfoTab).
 */
@RunWith(RobolectricTestRunner.class)
public class LynxInformationTest {

	/**
	 * Runs once before this class's tests so that the app's requests have a server to reach.
	 */
	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	@Test
	public void moreListsTheCategoriesACategoryItsArticlesAndAnArticleOpens() throws Exception {
		AppsFragmentContainerActivity home = LynxHomeTest.start(
				"com.quamerio.shell.home_page.base.lynx.Home_PageLayoutBaseLynxkFragment", "layout14");
		// tap walks up from the entry's text to its listener or list row.
		LynxHomeTest.tap(LynxHomeTest.waitFor(home, "Home_PageLayoutBaseLynxkFragment", "更多"));
		// The fifth category shows only in the full list, which is what makes the list longer than
		// the home's block.
		LynxHomeTest.waitFor(home, "Home_PageLayaoutBaseLynxIormationCategoryListFragment", "生活资讯"); // the fifth
		LynxHomeTest.tap(LynxHomeTest.waitFor(home, "Home_PageLayaoutBaseLynxIormationCategoryListFragment", "门店活动"));
		View article = LynxHomeTest.waitFor(home, "Home_PageLayaoutBaseLynxFragmentIormation", "周末会员日满减");
		// Searching from the root view covers the whole window, so an article of another category
		// shown anywhere would fail the test.
		assertNull(LynxHomeTest.shownWithText(article.getRootView(), "秋冬面料行情一览")); // another category's
		// The article's title is tapped; the detail page shows the same title.
		LynxHomeTest.tap(article);
		LynxHomeTest.waitFor(home, "Home_PageLayaoutBaseLynxFragmentDetailIormation", "周末会员日满减");
	}
}
