package com.quamerio.base.lynx.order;

import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.guoxuelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * A member's orders (LynxProductListLayout1OrderFragment, tabs_getZXOrderList) by tab, and an
 * unpaid order cancelled from its detail (tabs_getZXOrderDetail, tabs_updateZXOrderStatus).
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends MallTest {

	private AppsFragmentActivity tab;

	private LynxProductListLayout1OrderFragment openOrders(String memberId, final int unpaid) throws Exception {
		tab = openShop();
		login(tab, memberId);
		final LynxProductListLayout1OrderFragment orders = push(tab, new LynxProductListLayout1OrderFragment());
		waitFor("the unpaid orders", new Condition() {
			public boolean holds() {
				return rows(list(orders)) == unpaid;
			}
		});
		return orders;
	}

	private static ListView list(LynxProductListLayout1OrderFragment orders) {
		return (ListView) orders.getView().findViewById(R.id.micro_mall_order_listView);
	}

	@Test
	public void tabsShowTheMembersOrdersByPayment() throws Exception {
		final LynxProductListLayout1OrderFragment orders = openOrders("m1001", 1);
		orders.getView().findViewById(R.id.all).performClick();
		waitFor("all orders", new Condition() {
			public boolean holds() {
				return rows(list(orders)) == 3;
			}
		});
		orders.getView().findViewById(R.id.pengding).performClick();
		waitFor("the paid orders", new Condition() {
			public boolean holds() {
				return rows(list(orders)) == 1;
			}
		});
	}

	@Test
	public void unpaidOrderIsCancelledFromItsDetail() throws Exception {
		LynxProductListLayout1OrderFragment orders = openOrders("m1003", 1);
		ListView list = list(orders);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		waitFor("the order detail", new Condition() {
			public boolean holds() {
				if (!(tab.GetCurrentFragment() instanceof LynxProductListLayout1OrderDatailFragment)) {
					return false;
				}
				TextView number = (TextView) tab.findViewById(R.id.micro_order_list_num);
				return number != null && "202612080004".equals(number.getText().toString());
			}
		});
		tab.findViewById(R.id.textView_remove_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		waitFor("the cancelled order", new Condition() {
			public boolean holds() throws Exception {
				return "5".equals(ask("tabs_getZXOrderDetail", "orderId=oc5004").getString("status"));
			}
		});
	}
}
