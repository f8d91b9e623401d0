/*
 * Logs a member in by saving memberId m1001 and setting the login flag, opens the member tab and
 * taps my_collect to reach the collections fragment. News and shops are written to the local
 * SQCollectDao database through collect() before the list opens, while products come from the
 * server's "collections" rows that a test adds and removes in finally. row() and waitForRow() find
 * an item by its id in the adapter and poll until it appears or disappears. openCollections() sets
 * the tab field, so each test calls it before using tab.
 */
package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.database.SQCollectDao;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentDetailIormation;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_Collet;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The member's collections (MemberLayout1Fragment_Collet), opened from the member tab (1024) as a
 * logged-in member: news and shops kept in the local database by SQCollectDao under the tabs
 * data.info gives them (LynxPhoto_H_Info_Tab_Level2 1056, LynxAbout_Merchant 1008), products
 * from tabs_getCollectionPage.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCollectTest extends MemberTabTest {

	/** Stores an item as the detail pages do when the member taps "collect". */
	private static void collect(Context context, String tabId, String id, String title) {
		// These are the keys that collect() is given, with the id passed as productId.
		Map<String, String> entityInfo = new HashMap<String, String>();
		entityInfo.put("tabId", tabId);
		entityInfo.put("productId", id);
		entityInfo.put("title", title);
		entityInfo.put("briefDescription", title);
		// Cancelling first means each call starts from an item that is not yet collected.
		SQCollectDao.defaultDao().cancelCollect(context, entityInfo); // the database is kept for the JVM
		assertEquals(SQCollectDao.COLLECT_SUCCESS, SQCollectDao.defaultDao().collect(context, entityInfo));
	}

	/**
	 * Set by openCollections(); null until it runs.
	 */
	private AppsFragmentActivity tab;

	private ListView openCollections() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// m1001 is the memberId carried by the server's collection rows, so the product list finds
		// them.
		AppsLocalConfig.saveConfig(app, "MicroMallloginFile", "memberId", "m1001", 5, true);
		MainTools.setLogin(true, app);
		tab = openTab("member.layout1.MemberLayout1Fragment", "1024", "Member");
		// waitForTop waits until a fragment of that class is on top before its view is used.
		waitForTop(tab, MemberLayout1Fragment.class).getView().findViewById(R.id.my_collect).performClick();
		return (ListView) waitForTop(tab, MemberLayout1Fragment_Collet.class).getView()
				.findViewById(R.id.micro_mall_layout1_collect_listView);
	}

	/** The row of the list whose item has that id (SQPageInfo) or record id (ShoppingCart), or -1. */
	private static int row(ListView list, String id) {
		Adapter a = list.getAdapter();
		// A null adapter, as before data loads, leaves the loop at once and gives -1.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			// && binds tighter than ||, so each instanceof is paired with its own id check.
			if (item instanceof SQPageInfo && id.equals(((SQPageInfo) item).getId())
					|| item instanceof ShoppingCart && id.equals(((ShoppingCart) item).getRecordId())) {
				return i;
			}
		}
		return -1;
	}

	private static void waitForRow(final ListView list, final String id, final boolean shown) throws Exception {
		waitFor(id + (shown ? " listed" : " gone"), new Condition() {
			public boolean holds() {
				// With shown true this waits until the row exists; with false, until it is gone.
				return (row(list, id) >= 0) == shown;
			}
		});
	}

	@Test
	public void collectedNewsAreListedOneIsRemovedAndOneOpened() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String news = MainTools.getLynxNewsListFragmentInfo(app).getCustomizeTabId();
		// The news collections are kept under the tab id that data.info gives the news list.
		assertEquals("1056", news);
		collect(app, news, "pi0010", "公益活动回顾");
		collect(app, news, "pi0011", "服务升级说明");
		final ListView list = openCollections();
		waitForRow(list, "pi0010", true);
		waitForRow(list, "pi0011", true);

		int first = row(list, "pi0010");
		// The listener is called directly with the row's position; no view is needed for the
		// dialog to open.
		list.getOnItemLongClickListener().onItemLongClick(list, null, first, first);
		// Confirming the dialog removes the item from the database and from the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		waitForRow(list, "pi0010", false);
		assertFalse(SQCollectDao.defaultDao().isCollected(app, "pi0010"));
		assertTrue(SQCollectDao.defaultDao().isCollected(app, "pi0011"));

		// The position is looked up again, because removing pi0010 shifted the rows.
		list.performItemClick(null, row(list, "pi0011"), 0);
		final Home_PageLayaoutBaseLynxFragmentDetailIormation detail = waitForTop(tab,
				Home_PageLayaoutBaseLynxFragmentDetailIormation.class);
		waitFor("the news from tabs_getPhotoInfoTab", new Condition() {
			public boolean holds() {
				return "服务升级说明".equals(((TextView) detail.getView()
						.findViewById(R.id.sq_level1_layout1_textview_title)).getText().toString());
			}
		});
	}

	@Test
	public void theShopAndProductTabsListTheirCollections() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		collect(app, MainTools.getLynxShopNameListFragmentInfo(app).getCustomizeTabId(), "shop-c1", "茶社东店");
		ListView list = openCollections();
		View root = (View) list.getParent();
		// shangpu_txt switches the list to collected shops, which are read from the local
		// database.
		root.findViewById(R.id.shangpu_txt).performClick();
		waitForRow(list, "shop-c1", true);

		// chanpin_txt switches to products, read from the member's collections on the server.
		root.findViewById(R.id.chanpin_txt).performClick();
		waitForRow(list, "p2003", true); // the member's collections on the server
		waitForRow(list, "p2011", true);

		// a collected product opens its page, whose script asks for the product as it does here
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), LynxHomeTest.shownWithText(list, "白瓷茶壶"));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the click a list posts after the touch
		VZHBWebView page = waitForTop(tab, VZHBWebView.class);
		// The RefreshWebView wraps the web view that loads the page, which is unwrapped down to
		// the Android WebView.
		WebView web = (WebView) ((RefreshWebView) page.getView().findViewById(R.id.webView)).getWebView().getView();
		assertEquals("file:///android_asset/HybridH5/productDetail.html?productId=p2011", shadowOf(web).getLastLoadedUrl());
		// The endpoint is fetched directly to check the product data that the page's script
		// receives.
		InputStream in = new URL(BackendServer.baseUrl() + "/wc_mg/tabs_getZXProductDetail.action?productId=p2011").openStream();
		JSONObject product = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		in.close();
		assertEquals("白瓷茶壶", product.getString("productName"));
		assertEquals("89.00", product.getString("price"));
	}

	@Test
	public void aProductCollectedWhileTheProductTabShowsIsListed() throws Exception {
		ListView list = openCollections();
		((View) list.getParent()).findViewById(R.id.chanpin_txt).performClick();
		waitForRow(list, "p2003", true);

		// type "1" with memberId m1001 makes this row one of the member's products.
		JSONObject kept = new JSONObject();
		kept.put("memberId", "m1001");
		kept.put("type", "1");
		kept.put("objId", "p2001");
		kept.put("name", "纯棉T恤");
		kept.put("price", 59.0);
		kept.put("purpose", "1");
		BackendServer.store().add("collections", kept);
		try {
			// as the product page does once the member collects the product
			tab.sendBroadcast(new Intent("lynxproductCollect" + AppsProjectInfo.getInstance(tab).appID));
			waitForRow(list, "p2001", true);
		} finally {
			BackendServer.store().remove("collections", "objId", "p2001");
		}
	}

	@Test
	public void aCartRowInTheViewThePhoneRowHadShowsNoPhone() throws Exception {
		// after the server's two: a product to phone about, then products for the cart (a page of ten)
		String[][] kept = { { "p2004", "陶瓷餐具套装", "2" }, { "p2001", "纯棉T恤", "1" }, { "p2002", "牛仔裤", "1" },
				{ "p2005", "运动短袖", "1" }, { "p2006", "竹筷套装", "1" }, { "p2007", "木质托盘", "1" },
				{ "p2008", "玻璃沙拉碗", "1" }, { "p2009", "不锈钢汤勺", "1" } };
		BackendServer.ensureStarted();
		// purpose "2" marks the product to phone about and "1" a cart product; these eight and the
		// server's two make a page of ten.
		for (String[] k : kept) {
			JSONObject c = new JSONObject();
			c.put("memberId", "m1001");
			c.put("type", "1");
			c.put("objId", k[0]);
			c.put("name", k[1]);
			c.put("price", 59.0);
			c.put("purpose", k[2]);
			BackendServer.store().add("collections", c);
		}
		try {
			ListView list = openCollections();
			// A touch is used rather than performClick.
			touch(((View) list.getParent()).findViewById(R.id.chanpin_txt));
			waitForRow(list, "p2009", true);
			View screen = tab.getWindow().getDecorView();
			View phoneRow = null;
			// a finger drags the list up until the view that showed the phone product shows a cart one
			for (int drag = 0; drag < 20; drag++) {
				// Laying the screen out first makes the children match the current scroll
				// position.
				LynxHomeTest.layOut(screen);
				for (int i = 0; i < list.getChildCount(); i++) {
					View row = list.getChildAt(i);
					// Child i shows adapter position getFirstVisiblePosition() + i.
					ShoppingCart item = (ShoppingCart) list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
					if ("2".equals(item.getPurpose())) {
						phoneRow = row;
					} else if (row == phoneRow) {
						ImageView icon = (ImageView) ((RelativeLayout) row.findViewById(R.id.shoping_car)).getChildAt(0);
						// A missing drawable counts as 0, which never equals the tel_phone
						// resource.
						assertNotEquals(item.getTitle() + " shows the phone", R.drawable.tel_phone,
								icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
						return;
					}
				}
				long t = SystemClock.uptimeMillis();
				// Down at y 1100, eight moves of 50 pixels each, then up at y 700: a 400-pixel
				// drag upward over 900 ms.
				screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 1100, 0));
				for (int m = 1; m <= 8; m++) {
					screen.dispatchTouchEvent(MotionEvent.obtain(t, t + m * 100, MotionEvent.ACTION_MOVE, 360, 1100 - m * 50, 0));
				}
				screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 360, 700, 0));
				ShadowLooper.idleMainLooper();
			}
			// After 20 drags the phone row either never appeared or its view was never reused.
			fail("the phone product's row was " + (phoneRow == null ? "never shown" : "never used again"));
		} finally {
			// Every added row is removed, even when the loop returns early.
			for (String[] k : kept) {
				BackendServer.store().remove("collections", "objId", k[0]);
			}
		}
	}
}
