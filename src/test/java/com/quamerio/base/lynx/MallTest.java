/*
 * Helpers shared by the mall tests, which drive real screens under Robolectric against
 * BackendServer. A test opens a tab with openTab or openShop, may store a member with login, seeds
 * ShoppingCart rows built by cartRow, pushes fragments with push, then polls with waitFor until
 * asynchronous replies have landed. ask reads the server's own state over HTTP, apart from what
 * the screens show, and rows counts list items without header or footer views.
 */
package com.quamerio.base.lynx;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * What the micro-mall tests share: opening a tab as the tab bar does (its root fragment in an
 * AppsFragmentContainerActivity), a logged-in member, and waiting for the backend stand-in's
 * replies, which arrive on the main looper.
 */
public abstract class MallTest {

	/**
	 * The server is started first so requests made while the tab is set up can reach it; setup
	 * runs create, start and resume, and visible attaches the window so views get real bounds for
	 * touches.
	 */
	protected static AppsFragmentActivity openTab(String fragmentClass, String tabId, String sysTabName) {
		BackendServer.ensureStarted();
		Intent intent = new Intent();
		intent.putExtra("fragment", fragmentClass);
		intent.putExtra("customizedTabId", tabId);
		intent.putExtra("sysTabName", sysTabName);
		intent.putExtra("title", sysTabName);
		intent.putExtra("homePage", "layout2");
		return Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent).setup().visible().get();
	}

	/** A cart line as the product detail stores it (ShoppingCart of type 2). */
	protected static ShoppingCart cartRow(String product, String model, String title, float price, int amount,
			String shop) {
		// Type 2 marks a cart line, the rows the cart tests later query by; the title fills both
		// title and product name, and the code is derived, e.g. "p2001" gives "SKU-p2001".
		ShoppingCart c = new ShoppingCart();
		c.setType(2);
		c.setRecordId(product);
		c.setModeId(model);
		c.setTitle(title);
		c.setProductName(title);
		c.setProductCode("SKU-" + product);
		c.setPrice(price);
		c.setAmount(amount);
		// Only the shop name "旗舰店" maps to branch b3001; any other name, such as "家居店", maps to
		// b3002.
		c.setBranchInfoId(shop.equals("旗舰店") ? "b3001" : "b3002");
		c.setBranchName(shop);
		c.setDiscrible("[\"白色\",\"M\"]");
		return c;
	}

	/** The micro-mall tab (tab 1003 of data.info), its product list at the root. */
	protected static AppsFragmentActivity openShop() {
		return openTab("com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Fragment", "1003",
				"LynxProductList");
	}

	/** The member the app keeps after a login. */
	protected static void login(AppsFragmentActivity activity, String memberId) {
		MainTools.setLogin(true, activity);
		AppsLocalConfig.saveConfig(activity, "MicroMallloginFile", "memberId", memberId, 5, true);
		AppsLocalConfig.saveConfig(activity, "MicroMallloginFile", "savemUsername", memberId, 5, true);
	}

	/** Pushes the fragment on the tab's stack and lets it start. */
	protected static <T extends AppsFragment> T push(AppsFragmentActivity activity, T fragment) {
		activity.rootFragment.pushNext(fragment, true);
		// Idling runs the pushed fragment's transaction and start, so its view exists when the
		// caller gets it back.
		ShadowLooper.idleMainLooper();
		return fragment;
	}

	public interface Condition {
		/**
		 * May throw so a condition can query the server with ask.
		 */
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(String what, Condition condition) throws Exception {
		// The condition is checked at least once even past the deadline, each check follows an
		// idle so posted replies are delivered, and 30 ms sleeps let background work progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.holds()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(30);
		}
	}

	/**
	 * What the backend stand-in answers to an action (its JSON reply), read the way any client
	 * reads it: the stand-in may run in another class loader of this JVM.
	 */
	protected static com.alibaba.fastjson.JSONObject ask(String action, String query) throws Exception {
		java.net.URL url = new java.net.URL(BackendServer.baseUrl() + "/wc_mg/" + action + ".action?" + query);
		java.io.InputStream in = url.openStream();
		java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = s.hasNext() ? s.next() : "";
		in.close();
		// Only the span from the first '{' to the last '}' is parsed, dropping any text around the
		// object; a reply without braces, or an empty one, makes substring throw.
		return com.alibaba.fastjson.JSON.parseObject(text.substring(text.indexOf('{'), text.lastIndexOf('}') + 1));
	}

	/** Rows of a list, without its header and footer views. */
	protected static int rows(ListView list) {
		Adapter a = list.getAdapter();
		if (a == null) {
			return 0;
		}
		// A wrapped adapter's count excludes header and footer views; a missing wrapped adapter
		// counts as zero rows.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? 0 : a.getCount();
	}
}
