package com.quamerio.base.lynx.car;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.guoxuelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a submitted order online (LynxProductListLayout1SubmitOnlineOrderFragment): once the pay
 * gateway has signed the order, Alipay is asked to pay it. The Alipay stand-in pays nothing, so
 * the user is told the payment failed.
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
}
