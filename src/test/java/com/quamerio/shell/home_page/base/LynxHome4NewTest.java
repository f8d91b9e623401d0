/*
 * Tests the new form of the lynx home of layout 17 against the backend server. The first test
 * waits for the points settings, toggles the points panel and checks the JavaScript sent to the
 * web page, waits for the region file, then logs in through the share button, first with a wrong
 * and then with the right password, and reads the member's points after the home resumes. The
 * second test pulls the product list up, page after page, until the last-page toast, then pulls it
 * down to refresh. Touches are real MotionEvents, so views are measured and laid out before each
 * one.
 */
package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;

/**
 * The lynx home of layout 17 in its new form (Home_PageLayoutBaseLynxkFragment4New): the points
 * settings (tabs_getPointsSet), the region file it keeps (tabs_downloadAllRegionInfo), a member logging in from its share button and its points
 * (tabs_getMember), and its list pulled down to refresh (tabs_getIndexDetail3) and up for the next
 * page of products (tabs_getProdPage).
 */
@RunWith(RobolectricTestRunner.class)
public class LynxHome4NewTest {

	/**
	 * The fragment class name that LynxHomeTest.intent and LynxHomeTest.start put in the
	 * container's intent.
	 */
	static final String HOME = "com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New";

	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	@Test
	public void theShareButtonLogsInAndThePointsCome() throws Exception {
		ActivityController<AppsFragmentContainerActivity> controller = Robolectric.buildActivity(
				AppsFragmentContainerActivity.class, LynxHomeTest.intent(HOME, "layout17")).setup();
		final AppsFragmentContainerActivity home = controller.get();
		// The score layout only matters once the points switch from tabs_getPointsSet reads "1".
		LynxHomeTest.waitUntil("the points settings", () -> "1".equals(MainTools.getPointsSwitch(home)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.score_layout).getVisibility());
		// its toggle (积分) answers a touch at its centre: the home page is told the panel is open
		LynxHomeTest.pressShown(home.getWindow().getDecorView(), ((ViewGroup) home.findViewById(R.id.score_layout)).getChildAt(0));
		// The Tencent SDK web view wraps a platform WebView, which getView returns; only that
		// inner view has a Robolectric shadow that records evaluated JavaScript.
		ShadowWebView web = Shadows.shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) home.findViewById(R.id.wv_refresh)).getView());
		assertEquals("javascript:jsApi_setPointsPannelStatus('1')", web.getLastEvaluatedJavascript());
		// the page it shows defines the functions the app calls, which show and hide its points panel
		String page = new java.util.Scanner(home.getAssets().open(
				web.getLastLoadedUrl().replaceAll("file:///android_asset/|\\?.*", "")), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("function jsApi_setPointsPannelStatus(status)")
				&& page.contains("function jsApi_memberInfoUpdated()")
				&& page.contains("function VZHBViewDidAppare()") && page.contains("<div id=\"panel\">"));
		// A second press closes the panel, so the status sent becomes '0'.
		LynxHomeTest.pressShown(home.getWindow().getDecorView(), ((ViewGroup) home.findViewById(R.id.score_layout)).getChildAt(0));
		assertEquals("javascript:jsApi_setPointsPannelStatus('0')", web.getLastEvaluatedJavascript());
		// The region file arrives from tabs_downloadAllRegionInfo and is kept through MainTools,
		// where the test reads it.
		LynxHomeTest.waitUntil("the region file", () -> MainTools.getProvinceCityJson(home).contains("\"disName\":\"西湖区\""));

		LynxHomeTest.pressShown(home.getWindow().getDecorView(), home.findViewById(R.id.sharedButton)); // not logged in: the login screen
		// The login screen is started by intent, so it is built by hand from the class that the
		// intent's component names.
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		final Activity login = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		LynxHomeTest.waitUntil("the login form",
				() -> login.findViewById(R.id.micro_mall_member_layout1_account_login) != null);
		((EditText) login.findViewById(R.id.micro_mall_member_layout1_account_username)).setText("13800001801");
		((EditText) login.findViewById(R.id.micro_mall_member_layout1_account_password)).setText("000000");
		login.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		// With the wrong password the server refuses, and the member must not count as logged in.
		LynxHomeTest.waitUntil("the refusal", () -> "用户名或密码错误".equals(toast()));
		assertEquals(false, MainTools.isLogin(home));
		((EditText) login.findViewById(R.id.micro_mall_member_layout1_account_password)).setText("801801");
		login.findViewById(R.id.micro_mall_member_layout1_account_login).performClick();
		// The second password is accepted, and MainTools then reports the member as logged in.
		LynxHomeTest.waitUntil("the login", () -> MainTools.isLogin(home));

		controller.pause().resume(); // back on the home
		// The member's points from tabs_getMember, 321 and 45, come only once the home resumes.
		LynxHomeTest.waitUntil("the member's points", () -> "321".equals(MainTools.getMPoints()));
		assertEquals("45", MainTools.getBPoints());
	}

	/** The text of the latest toast: a plain one's, or that of the app's own toast view. */
	private static String toast() {
		// Null when no toast has been shown yet, which keeps a waitUntil polling.
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		View own = ShadowToast.getLatestToast().getView();
		// The app's own toast view holds its text in show_toast_textview; a plain toast falls back
		// to the shadow's recorded text.
		if (own != null && own.findViewById(R.id.show_toast_textview) != null) {
			return ((TextView) own.findViewById(R.id.show_toast_textview)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Drags the list by dy (down when positive) and lets go, as a finger would. The list is laid
	 * out tall enough to show all its rows, so that it is at its top and at its end (a pull either
	 * way applies).
	 */
	private static void pull(View list, float dy) {
		// Being 20000 pixels tall, the list shows every row, so it counts as being both at its top
		// and at its end.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 20000);
		long t = SystemClock.uptimeMillis();
		// Four events 50 ms apart: with dy = -400, the finger goes down at y 600, moves to 400 and
		// then 200, and lifts at 200.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600 + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600 + dy, 0));
	}

	/** The texts of the home's last block, the products, laid out at 720 wide. */
	private static String products(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// No adapter or no rows yet gives "", so a waitUntil on a product name keeps polling.
		if (adapter == null || adapter.getCount() == 0) {
			return "";
		}

		ListView rows = list.getRefreshableView();
		// The products are the adapter's last item, built afresh and measured with an unlimited
		// height so that all its rows get laid out.
		View block = adapter.getView(adapter.getCount() - 1, null, rows);
		block.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		block.layout(0, 0, 720, block.getMeasuredHeight());
		return LynxHomeTest.texts(block);
	}

	@Test
	public void pullingUpLoadsTheNextProductsAndPullingDownRefreshes() throws Exception {
		AppsFragmentContainerActivity home = LynxHomeTest.start(HOME, "layout17");
		final PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.listView);
		LynxHomeTest.waitUntil("the first products", () -> products(list).contains("陶瓷餐具套装"));
		// Each pull up loads the next page from tabs_getProdPage, and the loop waits for one
		// product of that page before pulling again.
		pull(list, -400);
		LynxHomeTest.waitUntil("the second page", () -> products(list).contains("运动短袖"));
		pull(list, -400);
		LynxHomeTest.waitUntil("the third page", () -> products(list).contains("白瓷茶壶"));
		pull(list, -400);
		// A third pull up finds no more pages, and the app says so in a toast.
		LynxHomeTest.waitUntil("the end of the products", () -> "亲！已经是最后一页了".equals(toast()));
		pull(list, 400);
		// Right after a pull down the header shows its loading view while tabs_getIndexDetail3
		// refreshes the list.
		assertEquals(View.VISIBLE, list.mHeaderLoadingView.getVisibility());
		// The refresh puts back only the first page, so the second page's product disappears and
		// the header hides again.
		LynxHomeTest.waitUntil("the home again", () -> !products(list).contains("运动短袖"));
		assertEquals(View.GONE, list.mHeaderLoadingView.getVisibility());
	}
}
