package com.quamerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.HomeLayouts;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;

/**
 * The app's own hybrid pages (src/main/assets/HybridH5), reached as a user reaches them. Robolectric
 * runs no script, so the test makes each page's calls itself, with the page's messages: those to
 * the bridge object ("android") the app registered on the page's web view, and those to the backend
 * (the same action and parameters the page's script sends).
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPagesTest extends MallTest {

	/**
	 * Prefix of every page URL the app loads; shipped strips it to find the file under
	 * src/main/assets/HybridH5.
	 */
	static final String ASSETS = "file:///android_asset/HybridH5/";

	/**
	 * Used for choosing home layouts and for opening the app's database.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void shippedDataInfoAgain() throws Exception {
		HomeLayouts.restore();
	}

	@Before
	public void startServer() {
		BackendServer.ensureStarted();
	}

	/** The system web view that the screen's RefreshWebView wraps (no X5 core under Robolectric). */
	static WebView web(View screen) {
		// A RefreshWebView gives its inner view directly. Other views are searched depth first,
		// children in order, returning the first match; a view that is neither a RefreshWebView
		// nor a group yields null.
		if (screen instanceof RefreshWebView) {
			return (WebView) ((RefreshWebView) screen).getWebView().getView();
		}
		for (int i = 0; screen instanceof ViewGroup && i < ((ViewGroup) screen).getChildCount(); i++) {
			WebView found = web(((ViewGroup) screen).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The page the activity's current VZHBWebView shows, once it shows one. */
	static WebView page(final FragmentActivity activity) throws Exception {
		// Keeps waiting while fragment_content holds any other fragment. It then looks the
		// fragment up again and searches its view, which can give null if that view holds no
		// WebView.
		waitFor("a hybrid page", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof VZHBWebView);
		return web(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView());
	}

	/** The URL the page loaded, which must be a page the app ships. */
	static String shipped(WebView page) {
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ASSETS));
		// The query is stripped before the file check, so "productDetail.html?productId=p2001"
		// checks productDetail.html. Both assertions report the URL on failure.
		assertTrue(url, new File("src/main/assets/HybridH5/" + url.substring(ASSETS.length()).replaceAll("\\?.*", "")).isFile());
		return url;
	}

	static VZHBWebViewCtrl.JSBridge bridge(WebView page) {
		// The object the app registered under the name "android"; the cast fails if another type
		// is registered there.
		return (VZHBWebViewCtrl.JSBridge) shadowOf(page).getJavascriptInterface("android");
	}

	/** The app's answer to the page (hbCallback) for the callback named. */
	static String answer(final WebView page, final String callback) throws Exception {
		// Only the last evaluated script is seen, so a later answer overwrites an earlier one.
		// Callers read the answer right after the call that asks for it.
		waitFor("the answer " + callback, () -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("\"event\":\"" + callback + "\""));
		return shadowOf(page).getLastEvaluatedJavascript();
	}

	/** The page's call of a backend action: the page's parameters, as its script encodes them. */
	static com.alibaba.fastjson.JSONObject send(String action, String... keysAndValues) throws Exception {
		// The query always starts with appId=20001. Values are URL-encoded as UTF-8 and keys are
		// not, so send("tabs_getZXProductDetail", "productId", "p2001") sends
		// "appId=20001&productId=p2001".
		StringBuilder query = new StringBuilder("appId=20001");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			query.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		return ask(action, query.toString());
	}

	/** Pays with Alipay in the app's pay dialog; returns the request the pay class sent its gateway. */
	static String payWithAlipay(WebView page, String orderInfo) throws Exception {
		// Cleared so the search below sees only this payment's request. Quotes in orderInfo are
		// escaped because it is nested as a string inside the bridge call's JSON.
		ShadowLog.clear();
		bridge(page).VZHBPaymentService("{\"hbCallback\":\"paid\",\"orderInfo\":\"" + orderInfo.replace("\"", "\\\"") + "\"}");
		// The dialog is the latest one, opened by the bridge call above.
		ShadowDialog.getLatestDialog().findViewById(R.id.items1).performClick();
		final String[] sent = new String[1];
		// If several log entries match, the last one is kept.
		waitFor("the gateway request", () -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsHttpRequest")) {
				if (item.msg.startsWith("url=https://alipay-gateway.example/")) {
					sent[0] = item.msg;
				}
			}
			return sent[0] != null;
		});
		return sent[0];
	}

	/** The More screen (home layout 3, More layout 1) and its page. */
	private FragmentActivity more() throws Exception {
		// Home layout 3 with More layout 1; the fifth navigation button of the home opens the More
		// screen, with 300 ms allowed for each step to settle.
		HomeLayouts.use(app, "layout3", "layout1");
		Intent intent = HomeLayouts.homeIntent(app);
		FragmentActivity home = (FragmentActivity) Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
		HomeLayouts.settle(300);
		((AppsFragmentContainerActivity) home).rootFragment.getView().findViewById(R.id.homepage3_nar5).performClick();
		HomeLayouts.settle(300);
		return home;
	}

	private static WebView morePage(FragmentActivity home) {
		// Looks up fragment_content on each call, so it follows whichever page is current.
		return web(home.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView());
	}

	@Test
	@Config(shadows = HomeLayouts.TabHostShadow.class)
	public void aProductOfLayout17sHomeGoesToTheCartAndIsOrderedThenPaid() throws Exception {
		HomeLayouts.use(app, "layout17");
		HomeLayouts.cacheServerTabs(app);
		Intent intent = HomeLayouts.homeIntent(app);
		Activity home = Robolectric.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
		AppsFragmentContainerActivity tab = HomeLayouts.startTab(home);
		final WebView index = web(tab.rootFragment.getView());
		// The first tab's page has to finish loading index-o2o.html before its bridge is used.
		waitFor("the home page", () -> String.valueOf(shadowOf(index).getLastLoadedUrl()).startsWith(ASSETS + "index-o2o.html"));
		shipped(index);

		// the home page's product -> its page, which adds the chosen model (p2001m3) to the cart
		bridge(index).VZHBNavigateTo("{\"pageName\":\"tab_product_detail\",\"data\":\"{\\\"productId\\\":\\\"p2001\\\"}\"}");
		WebView product = page(tab);
		assertEquals(ASSETS + "productDetail.html?productId=p2001", shipped(product));
		// The backend call the product page makes, sent by the test with the page's parameters.
		assertEquals("纯棉T恤", send("tabs_getZXProductDetail", "productId", "p2001").getString("productName"));
		bridge(product).VZHBShoppingCart("{\"method\":\"get_list\",\"hbCallback\":\"cartRows\"}");
		// The cart is empty before the save, so the one row checked below comes from this save.
		assertTrue(answer(product, "cartRows").contains("\"data\":[]"));
		bridge(product).VZHBShoppingCart("{\"method\":\"save\",\"value\":\"{\\\"factoryId\\\":\\\"b3001\\\",\\\"factoryName\\\":\\\"旗舰店\\\","
				+ "\\\"imageurl\\\":\\\"\\\",\\\"modelIds\\\":\\\"p2001m3\\\",\\\"modelName\\\":\\\"黑色/L\\\",\\\"price\\\":\\\"62\\\","
				+ "\\\"productCode\\\":\\\"SKU-p2001\\\",\\\"quantity\\\":\\\"1\\\",\\\"rating\\\":\\\"4\\\",\\\"recordid\\\":\\\"p2001\\\","
				+ "\\\"sizeName1\\\":\\\"黑色\\\",\\\"sizeName2\\\":\\\"L\\\",\\\"title\\\":\\\"纯棉T恤\\\",\\\"unit\\\":\\\"件\\\",\\\"currency\\\":\\\"1\\\"}\"}");
		// The saved item is expected as one row of type 2 in the app's database, carrying the
		// chosen model id.
		List<ShoppingCart> rows = new DatabaseHelper(app).getOrdersDao().queryForEq("type", 2);
		assertEquals(1, rows.size());
		assertEquals("p2001m3", rows.get(0).getModeId());

		// its cart button -> the app's cart, whose submit opens the order page
		bridge(product).VZHBNavigateTo("{\"pageName\":\"my_cart\"}");
		HomeLayouts.settle(100);
		LynxProductListLayout1CarFragment cart = (LynxProductListLayout1CarFragment) tab.GetCurrentFragment();
		// A quantity of 1 at a price of 62 is expected to show as ¥62.00.
		assertEquals("¥62.00", ((TextView) cart.getView().findViewById(R.id.sumbit_price)).getText().toString());
		// The member logs in before submitting, and the order page is then expected to report
		// member w1001.
		login(tab, "w1001");
		cart.getView().findViewById(R.id.submit).performClick();
		WebView order = page(tab);
		assertEquals(ASSETS + "order.html", shipped(order));
		bridge(order).VZHBGetUserInfo("{\"hbCallback\":\"memberAnswer\"}");
		assertTrue(answer(order, "memberAnswer").contains("\"memberId\":\"w1001\""));
		bridge(order).VZHBShoppingCart("{\"method\":\"get_list\",\"hbCallback\":\"cartRows\"}");
		assertTrue(answer(order, "cartRows").contains("\"modelIds\":\"p2001m3\""));

		// the order as the page sends it (the receiver's district from the address picker, the
		// shop's fee to its city), then the cart emptied and the order paid
		assertEquals(6, send("tabs_culculateTransportFee", "cityId", "3301", "productIds", "p2001", "modelIds", "p2001m3",
				"amounts", "1").getJSONArray("data").getJSONObject(0).getIntValue("totalTransportFee"));
		// productIds pairs each product with its model as productId=modelId.
		com.alibaba.fastjson.JSONObject sent = send("tabs_saveTSCBranchInfoOrderWithQuantity", "memberId", "w1001", "projectId", "20001",
				"personName", "王芳", "personMobilePhone", "13900001111", "personAddress", "浙江省杭州市上城区延安路1号", "postCode", "",
				"remark", "1", "payType", "0", "productIds", "p2001=p2001m3", "amount", "1", "modelName", "黑色/L", "prices", "62.00",
				"transportCost", "6.00", "totalMoney", "68.00", "productCodes", "SKU-p2001", "productNames", "纯棉T恤");
		assertEquals("1", sent.getString("isSuccess"));
		String orderNO = sent.getString("orderNO");
		// The saved order's number is expected in the member's first page of orders.
		assertTrue(send("tabs_getZXOrderList", "memberId", "w1001", "current", "1").toJSONString().contains(orderNO));
		// clear removes the type-2 cart rows from the database.
		bridge(order).VZHBShoppingCart("{\"method\":\"clear\"}");
		assertEquals(0, new DatabaseHelper(app).getOrdersDao().queryForEq("type", 2).size());
		String gateway = payWithAlipay(order, "{\"orderNo\":\"" + orderNO + "\",\"currency\":\"1\",\"subject\":\"纯棉T恤\","
				+ "\"totalFee\":\"68.00\",\"payType\":\"0\",\"memberId\":\"w1001\"}");
		// Here the order info has no orderId, and 20001 is expected after the order number. In the
		// More test, which passes orderId oc5001, that id is expected in the same place.
		assertTrue(gateway, gateway.contains("out_trade_no=" + orderNO + "_20001_") && gateway.contains("total_amount=68.00&"));
	}

	@Test
	public void theMoreScreensOrdersListAndPayTheMembersOrdersAndFollowTheirShipping() throws Exception {
		FragmentActivity home = more();
		assertTrue(shipped(morePage(home)).startsWith(ASSETS + "myCenter1.html?"));
		// As a guest, the orders page does not open; an activity whose class name contains
		// "Member" is started instead.
		bridge(morePage(home)).VZHBNavigateTo("{\"pageName\":\"my_order\"}"); // a guest: the login screen first
		assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().contains("Member"));
		// After the login, the same navigation opens myOrder.html.
		login((AppsFragmentActivity) home, "m1001");
		bridge(morePage(home)).VZHBNavigateTo("{\"pageName\":\"my_order\"}");
		WebView orders = page(home);
		assertEquals(ASSETS + "myOrder.html", shipped(orders));
		bridge(orders).VZHBGetUserInfo("{\"hbCallback\":\"memberAnswer\"}");
		assertTrue(answer(orders, "memberAnswer").contains("\"isLogin\":true"));
		// With payStatus 0, order oc5001 is expected in the list and oc5002 is not.
		String listed = send("tabs_getZXOrderList", "projectId", "20001", "memberId", "m1001", "current", "1", "payStatus", "0", "status", "")
				.toJSONString();
		assertTrue(listed, listed.contains("\"id\":\"oc5001\"") && !listed.contains("\"id\":\"oc5002\""));

		String gateway = payWithAlipay(orders, "{\"orderNo\":\"202612050001\",\"orderId\":\"oc5001\",\"currency\":\"1\","
				+ "\"subject\":\"纯棉T恤\",\"totalFee\":\"124.00\",\"payType\":\"0\",\"memberId\":\"m1001\"}");
		assertTrue(gateway, gateway.contains("out_trade_no=202612050001_oc5001_") && gateway.contains("total_amount=124.00&"));

		// The page asks for logistics.html on another host. The test expects the app to load the
		// shipped file of the same name, with the same query, instead.
		bridge(orders).VZHBNavigateTo("{\"pageName\":\"hybrid\",\"data\":\"{\\\"url\\\":\\\"http://logistics.example/HybridH5/logistics.html"
				+ "?appOrderId=oc5002&orderTime=2026-12-06%2016%3A40%3A00\\\"}\"}");
		HomeLayouts.settle(100);
		assertEquals(ASSETS + "logistics.html?appOrderId=oc5002&orderTime=2026-12-06%2016%3A40%3A00", shipped(page(home)));
		// The order whose shipping is followed is expected to have the express number SF1000002.
		assertEquals("SF1000002", send("tabs_getZXOrderDetail", "orderId", "oc5002").getString("expressNO"));
	}

	@Test
	public void theMoreScreensOtherPagesOpenAndEachPageTheCodeNamesShips() throws Exception {
		FragmentActivity home = more();
		// %s is replaced by each page's file name.
		String hybrid = "{\"pageName\":\"hybrid\",\"data\":\"{\\\"url\\\":\\\"" + ASSETS + "%s\\\"}\"}";
		// As a guest, the coupon page opens the login screen instead.
		bridge(morePage(home)).VZHBNavigateTo(String.format(hybrid, "myCoupon.html")); // a guest: the login screen
		assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().contains("Member"));
		login((AppsFragmentActivity) home, "w1001");
		// Each page is opened, answers the member query for w1001, and is closed with back.
		for (String name : new String[] { "myCoupon.html", "myGroup.html", "integralPrefecture.html" }) {
			bridge(morePage(home)).VZHBNavigateTo(String.format(hybrid, name));
			WebView page = page(home);
			assertEquals(ASSETS + name, shipped(page));
			bridge(page).VZHBGetUserInfo("{\"hbCallback\":\"memberAnswer\"}"); // each page's first call
			assertTrue(answer(page, "memberAnswer").contains("\"memberId\":\"w1001\""));
			// Back pops the page, so morePage finds the More page again for the next round.
			home.onBackPressed();
			HomeLayouts.settle(100);
		}
		// Every page name in this list must exist as an .html file under HybridH5.
		for (String name : new String[] { "productDetail", "order", "myOrder", "myGroup", "myCoupon", "join", "integralPrefecture",
				"logistics", "index-o2o" }) {
			assertTrue(name, new File("src/main/assets/HybridH5/" + name + ".html").isFile());
		}
	}
}
