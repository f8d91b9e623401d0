/*
 * Order list tests log a member in, open the member tab and reach the order list by touching its
 * entry, then read the list's rows as order numbers to compare with the server's orders. Detail
 * tests touch an order's row once it fits the list and act on the detail through controls found by
 * their shown text. Results are checked via ask or by the fragment that opens. All touches go
 * through LynxHomeTest on a laid-out decor view at the configured screen size.
 */
package com.quamerio.base.lynx.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.vo.AppOrderVOChildren;
import com.quamerio.base.vo.OrderDetailListBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * A member's orders (LynxProductListLayout1OrderFragment, tabs_getZXOrderList; the member page's
 * 我的订单) by tab, each row within the list, and an
 * unpaid order cancelled from its detail (tabs_getZXOrderDetail, tabs_updateZXOrderStatus) or paid
 * there (unpaid: see OnlinePaymentTest), an order's products all shown and folded again (查看全部 /
 * 收起), and the logistics query page of a shipped order, each by a touch at its control's centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 phone the rows are laid out for
public class OrdersTest extends MallTest {

	private AppsFragmentActivity tab;

	/** The member's orders by a touch on 我的订单, once the first tab (the unpaid ones) shows those numbers. */
	private LynxProductListLayout1OrderFragment openOrders(String memberId, final String unpaid) throws Exception {
		// The member is stored from the shop tab's activity before tab 1024, the member page, is
		// opened.
		login(openShop(), memberId);
		tab = openTab("com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment", "1024", "Member");
		final View mine = tab.getWindow().getDecorView();
		waitFor("the member's page", new Condition() {
			public boolean holds() {
				return LynxHomeTest.shownWithText(mine, "我的订单") != null;
			}
		});
		LynxHomeTest.pressShown(mine, LynxHomeTest.shownWithText(mine, "我的订单"));
		// The press pushes the order list at once, so it is the current fragment right after.
		final LynxProductListLayout1OrderFragment orders = (LynxProductListLayout1OrderFragment) tab.GetCurrentFragment();
		waitFor("the unpaid orders", new Condition() {
			public boolean holds() {
				// The first tab fills asynchronously; matching its numbers to the expected unpaid
				// list ends the wait only once this member's orders have arrived.
				return unpaid.equals(numbers(orders));
			}
		});
		return orders;
	}

	/** Opens the detail of the order of that number by a touch on its row, which fits the list, and waits for it. */
	private void openDetail(LynxProductListLayout1OrderFragment orders, final String number) throws Exception {
		ListView list = list(orders);
		// Twenty rounds of 100 ms of looper time and 50 ms of real sleep give background loads
		// time to deliver.
		for (int i = 0; i < 20; i++) { // the rows' pictures come
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(50);
		}
		View screen = tab.getWindow().getDecorView();
		LynxHomeTest.layOut(screen);
		View row = LynxHomeTest.rowWithText(list, "订单号:" + number);
		// The row must lie wholly within the list, or a touch at its centre could miss it; the
		// message reports both heights.
		assertTrue("the order's row, " + row.getHeight() + " px, within the list of " + list.getHeight() + " px",
				row.getTop() >= 0 && row.getBottom() <= list.getHeight());
		LynxHomeTest.pressShown(screen, row); // a finger on the order's row
		// The list posts its click after the press, so looper time is advanced to run it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the click the list posts after the press
		waitFor("the order detail", new Condition() {
			public boolean holds() {
				if (!(tab.GetCurrentFragment() instanceof LynxProductListLayout1OrderDatailFragment)) {
					return false;
				}
				// The detail counts as shown only when its number field holds the requested
				// number, not an earlier order's.
				TextView shown = (TextView) tab.findViewById(R.id.micro_order_list_num);
				return shown != null && number.equals(shown.getText().toString());
			}
		});
	}

	private static ListView list(LynxProductListLayout1OrderFragment orders) {
		return (ListView) orders.getView().findViewById(R.id.micro_mall_order_listView);
	}

	/** The orders the list shows, as their numbers. */
	private static String numbers(LynxProductListLayout1OrderFragment orders) {
		ListView list = list(orders);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows(list); i++) {
			// Positions are shifted past the headers to reach data items; numbers are joined by
			// spaces and trimmed, so an empty list gives "".
			out.append(((AppOrderVOChildren) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getOrderNO()).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	public void tabsShowTheMembersOrdersByPayment() throws Exception {
		final LynxProductListLayout1OrderFragment orders = openOrders("m1001", "202612050001");
		// The all tab shows the member's three orders in descending number order; pengding shows
		// only the paid one.
		orders.getView().findViewById(R.id.all).performClick();
		waitFor("all orders", new Condition() {
			public boolean holds() {
				return "202612070003 202612060002 202612050001".equals(numbers(orders));
			}
		});
		orders.getView().findViewById(R.id.pengding).performClick();
		waitFor("the paid orders", new Condition() {
			public boolean holds() {
				return "202612060002".equals(numbers(orders));
			}
		});
	}

	@Test
	public void unpaidOrderIsCancelledFromItsDetail() throws Exception {
		LynxProductListLayout1OrderFragment orders = openOrders("m1003", "202612080004");
		openDetail(orders, "202612080004");
		View screen = tab.getWindow().getDecorView();
		// The cancel control needs a confirmation; afterwards the server is polled until it
		// reports status "5" for oc5004.
		LynxHomeTest.pressShown(screen, LynxHomeTest.shownWithText(screen, "取消订单"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		waitFor("the cancelled order", new Condition() {
			public boolean holds() throws Exception {
				return "5".equals(ask("tabs_getZXOrderDetail", "orderId=oc5004").getString("status"));
			}
		});
	}

	@Test
	public void unpaidOrderPaidFromItsDetailStaysUnpaid() throws Exception {
		LynxProductListLayout1OrderFragment orders = openOrders("m1001", "202612050001");
		openDetail(orders, "202612050001");
		View pay = tab.findViewById(R.id.textView_pay_order);
		// The pay control must be visible on this unpaid order's detail before it is clicked.
		assertEquals(View.VISIBLE, pay.getVisibility());
		pay.performClick(); // the pay gateway (pay-gw.example) signs the order, the Alipay stand-in answers unpaid
		waitFor("the payment's end", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast, payStatus "0" shows the server still holds the order as unpaid.
		assertEquals("0", ask("tabs_getZXOrderDetail", "orderId=oc5001").getString("payStatus"));
	}

	@Test
	public void orderDetailLineTotalIsPriceTimesAmount() throws Exception {
		LynxProductListLayout1OrderFragment orders = openOrders("m1001", "202612050001");
		openDetail(orders, "202612050001"); // 纯棉T恤, 2 at 59.00
		View screen = tab.getWindow().getDecorView();
		LynxHomeTest.layOut(screen);
		ListView list = (ListView) tab.findViewById(R.id.order_list_projects_show_detail);
		// The first data line, past any header, is built from the adapter: 2 x 59.00 = 118.00.
		View line = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("118.00", ((TextView) line.findViewById(R.id.order_totalprice)).getText().toString());
	}

	/** The detail of the shipped order 202612060002 (保温杯 and 陶瓷餐具套装), opened from the paid orders. */
	private View openShipped() throws Exception {
		final LynxProductListLayout1OrderFragment orders = openOrders("m1001", "202612050001");
		orders.getView().findViewById(R.id.pengding).performClick();
		waitFor("the paid orders", new Condition() {
			public boolean holds() {
				return "202612060002".equals(numbers(orders));
			}
		});
		openDetail(orders, "202612060002");
		return tab.getWindow().getDecorView();
	}

	@Test
	public void orderDetailShowsAllItsProductsByATouchAndFoldsThem() throws Exception {
		View screen = openShipped();
		// Folded, only the first product shows; 查看全部 lists both and 收起 folds them back to one.
		assertEquals("保温杯", products());
		LynxHomeTest.pressShown(screen, LynxHomeTest.shownWithText(screen, "查看全部"));
		assertEquals("保温杯 陶瓷餐具套装", products());
		LynxHomeTest.pressShown(screen, LynxHomeTest.shownWithText(screen, "收起"));
		assertEquals("保温杯", products());
	}

	/** The products the order detail lists. */
	private String products() {
		ListView list = (ListView) tab.findViewById(R.id.order_list_projects_show_detail);
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			// Items are read at header-shifted positions as OrderDetailListBean and joined by
			// single spaces.
			out.add(((OrderDetailListBean) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getProductName());
		}
		return String.join(" ", out);
	}

	@Test
	public void shippedOrderOpensItsLogisticsPage() throws Exception {
		View screen = openShipped();
		LynxHomeTest.pressShown(screen, LynxHomeTest.shownWithText(screen, "查询物流"));
		assertTrue(tab.GetCurrentFragment() instanceof VZHBWebView);
		// The logistics page opens as a web page fragment whose url carries the order id oc5002
		// followed by an order time.
		String url = (String) tab.GetCurrentFragment().getArguments().getSerializable("url");
		assertTrue(url, url.startsWith("http://logistics.example/HybridH5/logistics.html?appOrderId=oc5002&orderTime="));
	}
}
