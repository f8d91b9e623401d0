/*
 * Drives the search page end to end against the local backend. Each test builds the container
 * activity with extras that name the search fragment, optionally picks a search kind through the
 * drop-down popup or a row under the box, types a keyword and presses the search word. It then
 * waits for a results fragment to show an expected title. The three search overloads all reach the
 * last one, where 0 means "leave the default" for both kind and row. Results are checked both
 * ways: a matching title must appear and a non-matching one must not.
 */
package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.guoxuelian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The lynx search page: a keyword finds the shelf's products (tabs_getZXProductListByCategory),
 * the shops or the news chosen in its drop-down; an empty keyword is refused and nothing is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class LynxSearchTest {

	/**
	 * The backend must be listening before the first activity is built, because the pages request
	 * their data as soon as they are set up.
	 */
	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	/**
	 * Products are the default kind, so no drop-down click is made.
	 */
	private AppsFragmentContainerActivity search(String keyword) throws Exception {
		return search(0, keyword);
	}

	/** Searches as a user does: the kind chosen in the drop-down (its entry's id; 0: products), then the keyword. */
	private AppsFragmentContainerActivity search(int kind, String keyword) throws Exception {
		// A row of 0 means no row under the search box is touched.
		return search(kind, 0, keyword);
	}

	/** As above, or the kind chosen by a touch on its row under the search box (the row's id, when not 0). */
	private AppsFragmentContainerActivity search(int kind, int row, String keyword) throws Exception {
		// The container reads these extras while it is set up, so they must be on the intent
		// before buildActivity; "fragment" names the class it shows.
		Intent intent = new Intent();
		intent.putExtra("fragment", "com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchTextFragment");
		intent.putExtra("customizedTabId", "1000");
		intent.putExtra("sysTabName", "Home-Page");
		intent.putExtra("homePage", "layout16");
		intent.putExtra("title", "搜索");
		AppsFragmentContainerActivity page = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent)
				.setup().get();
		// The kind's id is looked up in the latest popup window's content, so the click on
		// search_left must come first to open that popup.
		if (kind != 0) {
			page.findViewById(R.id.search_left).performClick();
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(kind).performClick();
		}
		if (row != 0) {
			LynxHomeTest.pressShown(page.getWindow().getDecorView(), page.findViewById(row));
		}
		((EditText) page.findViewById(R.id.homepage15_search_et_search)).setText(keyword);
		TextView go = (TextView) page.findViewById(R.id.homepage15_search_tv_search); // touched by its word
		// The search word is checked by its text as well as its id, so a layout that puts another
		// control under this id fails here.
		assertEquals(page.getString(R.string.search), go.getText().toString());
		LynxHomeTest.pressShown(page.getWindow().getDecorView(), go);
		// A short settle lets the click's work start before callers begin waiting for results.
		LynxHomeTest.settle(100);
		return page;
	}

	@Test
	public void aKeywordFindsTheProducts() throws Exception {
		AppsFragmentContainerActivity page = search("T恤");
		View found = LynxHomeTest.waitFor(page, "Home_PageBaseLynxProductsListNoFragment", "纯棉T恤");
		// A product without the keyword must be absent, which shows the list is filtered and not
		// merely loaded.
		assertNull(LynxHomeTest.shownWithText(found.getRootView(), "保温杯")); // not a match
	}

	/** A shop search (mctab_getAllBranchInfoByPage) and a news search (tabs_getPhotoInfoTabFromL2ToL1) list only their matches. */
	@Test
	public void aShopOrNewsSearchListsOnlyTheMatches() throws Exception {
		// Each search builds a fresh activity, so the news search below cannot see the shop
		// results.
		View found = LynxHomeTest.waitFor(search(R.id.merchan, "门店2"), "Home_PageLayoutBaseLynxSearchFragment", "门店2号");
		assertNull(LynxHomeTest.shownWithText(found.getRootView(), "门店1号"));
		found = LynxHomeTest.waitFor(search(R.id.news, "陈列"), "Home_PageLayoutBaseLynxSearchFragment", "门店陈列的三个要点");
		assertNull(LynxHomeTest.shownWithText(found.getRootView(), "秋冬面料行情一览"));
	}

	@Test
	public void theShopRowChoosesAShopSearch() throws Exception {
		View found = LynxHomeTest.waitFor(search(0, R.id.homepage_searh_radio_shopname, "门店2"), "Home_PageLayoutBaseLynxSearchFragment", "门店2号");
		assertNull(LynxHomeTest.shownWithText(found.getRootView(), "门店1号"));
	}

	@Test
	public void anEmptyKeywordIsRefused() throws Exception {
		// The keyword is only spaces, so the page must treat whitespace as empty to show the
		// toast.
		AppsFragmentContainerActivity page = search("  ");
		assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
		// The content fragment is still the search text fragment, so no results screen was opened.
		Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertEquals("Home_PageLayoutBaseLynxSearchTextFragment", shown.getClass().getSimpleName());
	}
}
