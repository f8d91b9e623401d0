/*
 * Payment tests reach the payment code from the screens a user would use, observe its end through
 * Robolectric's toast and log shadows, and confirm through ask that the server still holds the
 * order as unpaid. The Alipay test pushes the order payment screen with its order arguments and
 * waits for a toast. The WeChat tests either open a bridge page on a home layout and call its
 * JavaScript bridge directly, or call PayUpByWXpay and read the gateway URL it logs.
 */
package com.quamerio.base.lynx.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.PayUpByWXpay;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.HomeLayouts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Paying an order online. Alipay (LynxProductListLayout1SubmitOnlineOrderFragment): once the pay
 * gateway (the backend stand-in on pay-gw.payment.example, see stubs/hosts) has signed the order,
 * Alipay is asked to pay it; the Alipay stand-in pays nothing, so the user is told the payment
 * failed. WeChat Pay (a shop page's VZHBPaymentService): see below.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest extends MallTest {

	@Test
	public void alipayAnswersUnpaidAndTheUserIsToldSo() throws Exception {
		// AppsRootFragment only hosts the pushed payment screens; both attempts run on this tab,
		// each on a fresh screen.
		AppsFragmentActivity tab = openTab("com.quamerio.base.AppsRootFragment", "1003", "LynxProductList");
		// The same order at price "0" and at "124.00" must end in two different toasts.
		assertEquals("订单金额不正确", pay(tab, "0"));
		assertEquals("支付失败", pay(tab, "124.00"));
	}

	/** Pays the order 202612050001 at that price from its screen; the toast the user is shown. */
	private static String pay(AppsFragmentActivity tab, String price) throws Exception {
		Bundle args = new Bundle();
		args.putString("title", "纯棉T恤");
		args.putString("orderNO", "202612050001");
		args.putString("price", price);
		args.putString("time", "2026-12-05 10:12");
		final LynxProductListLayout1SubmitOnlineOrderFragment pay = new LynxProductListLayout1SubmitOnlineOrderFragment();
		pay.setArguments(args);
		push(tab, pay);
		assertEquals("202612050001", ((TextView) pay.getView().findViewById(R.id.order_from_no)).getText().toString());
		// Clearing toasts first keeps the previous attempt's toast from ending this wait at once.
		ShadowToast.reset();
		pay.getView().findViewById(R.id.order_from_sumit).performClick();
		// The payment ends asynchronously, so the toast is awaited rather than read right after
		// the click.
		waitFor("the payment's end", new Condition() {
			public boolean holds() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * WeChat Pay, chosen on a shop page (the server's bridge page, opened from the More screen):
	 * PayUpByWXpay asks its pay gateway (the backend stand-in on wechat-gateway.example) for the
	 * prepay order and hands it to the WeChat SDK, which finds no WeChat app here: nothing is paid.
	 */
	@Test
	public void weChatPayHandsThePrepayOrderToTheSdkAndTheOrderStaysUnpaid() throws Exception {
		BackendServer.ensureStarted();
		Context app = RuntimeEnvironment.getApplication();
		// The More button homepage3_nar5 belongs to these layouts; restore in finally puts the
		// app's layouts back even when an assertion fails.
		HomeLayouts.use(app, "layout3", "layout1");
		try {
			Intent intent = HomeLayouts.homeIntent(app);
			AppsFragmentContainerActivity home = (AppsFragmentContainerActivity) Robolectric
					.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
			HomeLayouts.settle(300);
			home.rootFragment.getView().findViewById(R.id.homepage3_nar5).performClick(); // More
			HomeLayouts.settle(300);
			// The argument is JSON whose data field is itself a JSON string, hence the doubled
			// escapes; pageName hybrid opens the server's bridge.html in the tab, as a page's
			// JavaScript would ask.
			bridge(home).VZHBRedirectTo("{\"pageName\":\"hybrid\",\"data\":\"{\\\"url\\\":\\\""
					+ BackendServer.baseUrl() + "/wc_mg/webdata_page.action?name=bridge.html\\\"}\"}");
			HomeLayouts.settle(300);
			// orderInfo is again JSON inside a JSON string, carrying order id oc5001, its number
			// and a total of 124.00; the call shows a dialog to choose how to pay.
			bridge(home).VZHBPaymentService("{\"hbCallback\":\"pay\",\"orderInfo\":\"{\\\"orderId\\\":\\\"oc5001\\\","
					+ "\\\"orderNo\\\":\\\"202612050001\\\",\\\"currency\\\":\\\"1\\\",\\\"subject\\\":\\\"纯棉T恤\\\","
					+ "\\\"totalFee\\\":\\\"124.00\\\",\\\"payType\\\":\\\"0\\\"}\"}");
			Dialog choice = ShadowDialog.getLatestDialog();
			TextView weChat = (TextView) choice.findViewById(R.id.items2);
			// The second item is checked by its string resource, so the tap below is surely on
			// WeChat Pay.
			assertEquals(app.getString(R.string.pay_type_wxpay), weChat.getText().toString());
			weChat.performClick();
			waitFor("the WeChat SDK's answer", new Condition() {
				public boolean holds() {
					// Every log item under the SDK's tag is scanned on each poll, since the
					// awaited line may arrive among others.
					for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
						if (item.msg.equals("pay fail, wxappPayEntryClassname is null")) {
							return true; // the prepay order reached sendReq, and no WeChat app is installed
						}
					}
					return false;
				}
			});
			// The server still reports payStatus "0" for oc5001, so the flow paid nothing.
			assertEquals("0", ask("tabs_getZXOrderDetail", "orderId=oc5001").getString("payStatus"));
		} finally {
			HomeLayouts.restore();
		}
	}

	/** WeChat Pay asks its gateway for the amount in fen: 4.99 yuan is 499 fen, not 498. */
	@Test
	public void weChatPayAsksForTheWholeAmountInFen() throws Exception {
		BackendServer.ensureStarted();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PayUpByWXpay pay = new PayUpByWXpay(activity, RuntimeEnvironment.getApplication());
		pay.setPayParams("202612050001", "纯棉T恤", "4.99", "0", "");
		// Clearing the log first ensures the URL found below comes from this payUp call.
		ShadowLog.clear();
		pay.payUp();
		String url = "";
		// The last line starting "payUp: url=" wins; if none appears, url stays empty and the
		// assertion fails.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PayUpByWXpay")) {
			url = item.msg.startsWith("payUp: url=") ? item.msg : url;
		}
		// The pattern needs total_fee=499 as a whole parameter, followed by & or the end, so 4990
		// or 498 do not match.
		assertTrue(url, url.matches(".*[?&]total_fee=499(&.*)?"));
	}

	/** The bridge object ("android") of the page the tab shows. */
	private static VZHBWebViewCtrl.JSBridge bridge(AppsFragmentContainerActivity home) {
		// The page fragment sits in fragment_content, and its RefreshWebView is found by searching
		// that fragment's views.
		RefreshWebView page = find(home.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView());
		// Robolectric's WebView shadow keeps the objects registered with addJavascriptInterface,
		// so the test calls the very bridge the page's JavaScript would reach as "android".
		return (VZHBWebViewCtrl.JSBridge) shadowOf((WebView) page.getWebView().getView()).getJavascriptInterface("android");
	}

	private static RefreshWebView find(View v) {
		// Depth-first: a RefreshWebView is returned without searching inside it, the first match
		// among children wins, and a leaf or null view that is not one yields null.
		for (int i = 0; v instanceof ViewGroup && !(v instanceof RefreshWebView) && i < ((ViewGroup) v).getChildCount(); i++) {
			RefreshWebView r = find(((ViewGroup) v).getChildAt(i));
			if (r != null) {
				return r;
			}
		}
		return v instanceof RefreshWebView ? (RefreshWebView) v : null;
	}
}
