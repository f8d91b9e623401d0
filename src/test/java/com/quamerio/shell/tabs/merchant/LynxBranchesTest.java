/*
 * Drives the branches tab through its own screens on a Robolectric home. openBranches switches the
 * home to layout20, finds tab 1008's row in the home list, taps it and waits for the first page of
 * ten rows. waitForRows polls the fragment on top until its list, looked up by id, has the given
 * row count and text. tap clicks a row at its position counted past the header views, then runs
 * the main looper. Every test builds a fresh home, and HomeLayouts.restore runs after each one
 * because openBranches changes the home layout.
 */
package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.views.AppsRefreshListView.AppsRefreshListViewListener;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.HomeLayouts;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1DetailFragment;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1_PhotoListFragment;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1_Zoom_Fragment;
import com.quamerio.shell.tabs.info.InfoTabTest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The lynx branches tab (1008, About-Merchant layout 1): its twelve branches by page
 * (mctab_getAllBranchInfoByPage), narrowed by place (mctab_getBranchProvinces, mctab_getBranchCitys,
 * mctab_getExitBranchDistricts), by type (the tab's categories) and by name (mctab_searchBranchInfo);
 * a branch's page (tabs_getSingleBranchInfo) with its route link, photos and zoom. The tab is
 * opened from a home, as a user opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LynxBranchesTest extends InfoTabTest {

	/**
	 * JUnit runs this after every test, failed ones too, so the layout20 home chosen in
	 * openBranches does not carry over into later tests.
	 */
	@After
	public void shippedDataInfoAgain() throws Exception {
		HomeLayouts.restore();
	}

	/** Opens the tab as a user does: its row in the list of the home that lists every tab (layout 20). */
	private static AppsFragmentActivity openBranches() throws Exception {
		// The tab list and the branch pages come from the backend, so it has to be running before
		// the home is built.
		BackendServer.ensureStarted();
		Context app = RuntimeEnvironment.getApplication();
		// This must come before homeIntent and buildActivity, because both take the home activity
		// and its extras from the layout chosen here.
		HomeLayouts.use(app, "layout20");
		Intent intent = HomeLayouts.homeIntent(app);
		AppsFragmentActivity home = (AppsFragmentActivity) Robolectric
				.buildActivity(HomeLayouts.activityOf(intent), intent).setup().visible().get();
		// The loop takes the row index from the order of getAllTabList. If no tab has id 1008,
		// tabs.get runs past the end and throws IndexOutOfBoundsException.
		List<AppsFragmentInfo> tabs = AppsDataInfo.getInstance(app).getAllTabList();
		int row = 0;
		while (!"1008".equals(tabs.get(row).getCustomizeTabId())) {
			row++;
		}
		tap((ListView) home.findViewById(R.id.listview_homepage20), row);
		// page 1: the advertised branch (门店1号) in one row in front, then 门店2号 to 门店10号
		waitForRows(home, R.id.layout2_listView, 10, "门店10号");
		return home;
	}

	/** Waits until the list of the screen on top has that many rows, the text among them. */
	private static ListView waitForRows(final AppsFragmentActivity tab, final int listId, final int count, final String text)
			throws Exception {
		// The anonymous Condition cannot assign a local variable, so the list it finds is passed
		// out through this one-element array.
		final ListView[] list = new ListView[1];
		waitFor(count + " rows with " + text, new Condition() {
			public boolean holds() {
				AppsFragment top = top(tab);
				// Before the top fragment exists or has built its view, this yields null, so the
				// condition stays false and waitFor keeps polling.
				list[0] = top == null || top.getView() == null ? null : (ListView) top.getView().findViewById(listId);
				// The count and the text must both match. A list that has the right number of rows
				// but still shows the rows from before a filter does not pass.
				return list[0] != null && rows(list[0]) == count && rowTexts(list[0]).contains(text);
			}
		});
		return list[0];
	}

	/** The texts of all the list's rows (those off the screen too). */
	private static String rowTexts(ListView list) {
		StringBuilder out = new StringBuilder();
		// The adapter of a ListView with headers or footers counts them too. Here the range skips
		// them: with one header, ten branches and one footer the count is 12, so positions 1 to 10
		// are read.
		for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount() - list.getFooterViewsCount(); p++) {
			// A null convertView makes the adapter build every row fresh, so rows off the screen
			// are read as well.
			out.append(texts(list.getAdapter().getView(p, null, list)));
		}
		return out.toString();
	}

	/**
	 * Taps a row of the list as the user does (the row's view, the position with the header), and
	 * lets the 100 ms pass after which a picker closes.
	 */
	private static void tap(ListView list, int row) {
		// performItemClick is given the position including headers, as a real touch would report
		// it, so row 0 is the first branch.
		int position = list.getHeaderViewsCount() + row;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		// Running 200 ms of main-looper time lets messages posted with delays up to that long run,
		// including the picker's 100 ms close.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	@Test
	public void pagesAndOpensABranchWithItsLinkPhotosAndZoom() throws Exception {
		final AppsFragmentActivity tab = openBranches();
		// The list is looked up once and used again after the next page loads. tap(list, 1) then
		// hits the second branch, 门店2号, because row 0 is 门店1号.
		ListView list = (ListView) top(tab).getView().findViewById(R.id.layout2_listView);
		// the list's footer asks for the next page
		((AppsRefreshListViewListener) top(tab)).onLoadMore();
		waitForRows(tab, R.id.layout2_listView, 12, "门店12号");

		tap(list, 1);
		waitFor("门店2号's page", new Condition() {
			public boolean holds() {
				return top(tab) instanceof LynxAbout_MerchantLayout1DetailFragment
						&& ((TextView) top(tab).getView().findViewById(R.id.tv_jobs_description)).getText().toString().contains("门店2号详细介绍");
			}
		});
		LynxAbout_MerchantLayout1DetailFragment detail = (LynxAbout_MerchantLayout1DetailFragment) top(tab);
		// the route needs the user's city: without it the page says so
		AppsLocalConfig.saveConfig(tab, "cache.data", "UserCity", null, 5, true);
		detail.getView().findViewById(R.id.merchant_location_bt).performClick();
		// getTextOfLatestToast reads the last toast at once, so the click must show it
		// synchronously, with no looper step in between.
		assertEquals(tab.getString(R.string.navi_failue), ShadowToast.getTextOfLatestToast());
		AppsLocalConfig.saveConfig(tab, "cache.data", "UserCity", "广州市", 5, true);
		detail.getView().findViewById(R.id.merchant_location_bt).performClick();
		// With a city set, the route fragment opens asynchronously, so the test polls for it
		// instead of checking right away.
		waitFor("the route link", new Condition() {
			public boolean holds() {
				return top(tab) instanceof NaviMapLinKFragment;
			}
		});
		// The link argument carries the branch's name in the form "|name:门店2号", which ties it to
		// the branch that was opened.
		assertTrue(top(tab).getArguments().getString("link").contains("|name:门店2号"));
		tab.onBackPressed();
		// After back, the detail fragment's view may be rebuilt, so the test waits for getView to
		// be non-null before imageView1 is touched.
		waitFor("门店2号's page again", new Condition() {
			public boolean holds() {
				return top(tab) instanceof LynxAbout_MerchantLayout1DetailFragment && top(tab).getView() != null;
			}
		});

		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), top(tab).getView().findViewById(R.id.imageView1));
		waitFor("the photos", new Condition() {
			public boolean holds() {
				// The counter "1/2" shows the first of the branch's two photos.
				return top(tab) instanceof LynxAbout_MerchantLayout1_PhotoListFragment && texts(top(tab).getView()).contains("1/2");
			}
		});
		((LynxAbout_MerchantLayout1_PhotoListFragment) top(tab)).didClick(null, 1);
		waitFor("the second photo zoomed", new Condition() {
			public boolean holds() {
				// The zoom screen counts as ready only once its image view has a drawable, that
				// is, once the photo is loaded.
				return top(tab) instanceof LynxAbout_MerchantLayout1_Zoom_Fragment
						&& ((ImageView) top(tab).getView().findViewById(R.id.photo_gallery_tab_level1_layout3_zoom_touch_view)).getDrawable() != null;
			}
		});
	}

	@Test
	public void narrowsByPlaceTypeAndName() throws Exception {
		final AppsFragmentActivity tab = openBranches();
		// place: 广东省 > 深圳市 > 南山区 (the place and type buttons are touched as a finger does)
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), top(tab).getView().findViewById(R.id.sqmerchat_all_area));
		// The province picker has 3 rows. Row 1 is 广东省; the wait on 浙江省 only proves that the list
		// has loaded. The same goes for city row 2, 深圳市, and district row 1, 南山区.
		tap(waitForRows(tab, R.id.branches_layout3_pro_listView, 3, "浙江省"), 1);
		tap(waitForRows(tab, R.id.branches_layout3_city_listView, 3, "深圳市"), 2);
		tap(waitForRows(tab, R.id.branches_layout3_district_listView, 2, "南山区"), 1);
		// The district narrows the list to three branches, 门店11号 and 门店7号 among them.
		waitForRows(tab, R.id.layout2_listView, 3, "门店11号");
		assertTrue(rowTexts((ListView) top(tab).getView().findViewById(R.id.layout2_listView)).contains("门店7号"));
		// type: 旗舰店 > 广州旗舰店
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), top(tab).getView().findViewById(R.id.sqmerchat_all_type));
		// The first type list has 3 rows, and row 1 is 旗舰店. Its sublist has 2 rows, and row 1 is
		// 广州旗舰店. That type leaves a single branch, 门店1号.
		tap(waitForRows(tab, R.id.sq_merchant_type_listView, 3, "社区店"), 1);
		tap(waitForRows(tab, R.id.sq_merchant_type_listView, 2, "广州旗舰店"), 1);
		waitForRows(tab, R.id.layout2_listView, 1, "门店1号");
		// name
		((EditText) top(tab).getView().findViewById(R.id.sqmerchat_seach_content)).setText("门店1");
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), top(tab).getView().findViewById(R.id.sqmerchat_seach_bt));
		// The name search matches by containment: "门店1" is found in 门店1号, 门店10号, 门店11号 and 门店12号,
		// which gives 4 rows.
		waitForRows(tab, R.id.layout2_listView, 4, "门店12号");
	}
}
