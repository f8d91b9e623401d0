package com.quamerio.base.lynx.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
 * gateway has signed the order, Alipay is asked to pay it; the Alipay stand-in pays nothing, so the
 * user is told the payment failed. WeChat Pay (a shop page's VZHBPaymentService): see below.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest extends MallTest {

	@Test
	public void alipayAnswersUnpaidAndTheUserIsToldSo() throws Exception {
		AppsFragmentActivity tab = openTab("com.quamerio.base.AppsRootFragment", "1003", "LynxProductList");
		Bundle args = new Bundle();
		args.putString("title", "纯棉T恤");
		args.putString("orderNO", "202612050001");
		args.putString("price", "124.00");
		args.putString("time", "2026-12-05 10:12");
		final LynxProductListLayout1SubmitOnlineOrderFragment pay = new LynxProductListLayout1SubmitOnlineOrderFragment();
		pay.setArguments(args);
		push(tab, pay);
		assertEquals("202612050001", ((TextView) pay.getView().findViewById(R.id.order_from_no)).getText().toString());

		// what the pay gateway answers to the order_from_sumit request
		pay.httpRequestDidFinish(null, "gateway", "{\"status\":\"1\",\"statusMsg\":\"ok\",\"orderString\":\"app_id=1&biz_content=x\"}");
		waitFor("the payment result", new Condition() {
			public boolean holds() {
				return "支付失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * WeChat Pay, chosen on a shop page (the server's bridge page, opened from the More screen):
	 * PayUpByWXpay asks its pay gateway for the prepay order that the WeChat SDK would be handed.
	 * That gateway is an outside host the code names; the test JVM's hosts file (stubs/hosts) points
	 * it at this machine, where no gateway runs, so the request fails, the SDK is never called and
	 * the order stays unpaid.
	 */
	@Test
	public void weChatPayGetsNoPrepayOrderAndTheOrderStaysUnpaid() throws Exception {
		BackendServer.ensureStarted();
		Context app = RuntimeEnvironment.getApplication();
		HomeLayouts.use(app, "layout3", "layout1");
		try {
			Intent intent = HomeLayouts.homeIntent(app);
			AppsFragmentContainerActivity home = (AppsFragmentContainerActivity) Robolectric
					.buildActivity(HomeLayouts.activityOf(intent), intent).setup().get();
			HomeLayouts.settle(300);
			home.rootFragment.getView().findViewById(R.id.homepage3_nar5).performClick(); // More
			HomeLayouts.settle(300);
			bridge(home).VZHBRedirectTo("{\"pageName\":\"hybrid\",\"data\":\"{\\\"url\\\":\\\""
					+ BackendServer.baseUrl() + "/wc_mg/webdata_page.action?name=bridge.html\\\"}\"}");
			HomeLayouts.settle(300);
			bridge(home).VZHBPaymentService("{\"hbCallback\":\"pay\",\"orderInfo\":\"{\\\"orderId\\\":\\\"oc5001\\\","
					+ "\\\"orderNo\\\":\\\"202612050001\\\",\\\"currency\\\":\\\"1\\\",\\\"subject\\\":\\\"纯棉T恤\\\","
					+ "\\\"totalFee\\\":\\\"124.00\\\",\\\"payType\\\":\\\"0\\\"}\"}");
			Dialog choice = ShadowDialog.getLatestDialog();
			TextView weChat = (TextView) choice.findViewById(R.id.items2);
			assertEquals(app.getString(R.string.pay_type_wxpay), weChat.getText().toString());
			weChat.performClick();
			waitFor("the pay gateway's failure", new Condition() {
				public boolean holds() {
					for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PayUpByWXpay")) {
						if (item.msg.startsWith("onFailure: java.net.ConnectException: Failed to connect to wechat-gateway.example/127.0.0.1")) {
							return true;
						}
					}
					return false;
				}
			});
			assertEquals("0", ask("tabs_getZXOrderDetail", "orderId=oc5001").getString("payStatus"));
		} finally {
			HomeLayouts.restore();
		}
	}

	/** The bridge object ("android") of the page the tab shows. */
	private static VZHBWebViewCtrl.JSBridge bridge(AppsFragmentContainerActivity home) {
		RefreshWebView page = find(home.getSupportFragmentManager().findFragmentById(R.id.fragment_content).getView());
		return (VZHBWebViewCtrl.JSBridge) shadowOf((WebView) page.getWebView().getView()).getJavascriptInterface("android");
	}

	private static RefreshWebView find(View v) {
		for (int i = 0; v instanceof ViewGroup && !(v instanceof RefreshWebView) && i < ((ViewGroup) v).getChildCount(); i++) {
			RefreshWebView r = find(((ViewGroup) v).getChildAt(i));
			if (r != null) {
				return r;
			}
		}
		return v instanceof RefreshWebView ? (RefreshWebView) v : null;
	}
}
