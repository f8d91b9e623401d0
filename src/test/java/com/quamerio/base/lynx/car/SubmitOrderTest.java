/*
 * Order submission tests build the order form from ShoppingCart rows passed as a serializable
 * list, wait until its total includes the transport fees the server supplies, and fill the contact
 * fields. The address comes either from the picker screens, driven by pick, or from the Buy*
 * config files written by save before the form opens. Outcomes are read from the server's order
 * list through ask, from the cart table, and from the dialogs and toasts the form shows. The tab
 * and the form live in fields so helpers and anonymous conditions share them.
 */
package com.quamerio.base.lynx.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.lynx.car.area.AreaFragment;
import com.quamerio.base.lynx.car.area.Mine_GetCityFragment;
import com.quamerio.base.lynx.car.area.Mine_GetProviceFragment;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Submitting the cart as an order (LynxProductListLayout1SubmitOrderCarFragment): the address is
 * picked province, city and district (tabs_getProvinceList, tabs_getCityByProvinceId,
 * tabs_getDistrictByCityId), the fees and prices are checked and the order is saved
 * (tabs_saveTSCBranchInfoOrderWithQuantity). Without a province the order is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderTest extends MallTest {

	/**
	 * Set by each test before the helpers run; the conditions read them each time they are polled.
	 */
	private AppsFragmentActivity tab;
	private LynxProductListLayout1SubmitOrderCarFragment submit;

	private void openSubmit(String memberId) throws Exception {
		// The default rows give 59 x 2 + 45 = 163 of goods, so ¥174.00 means 11 of transport fees.
		openSubmit(memberId, "¥174.00", cartRow("p2001", "p2001m1", "纯棉T恤", 59f, 2, "旗舰店"),
				cartRow("p2003", "p2003m1", "保温杯", 45f, 1, "家居店"));
	}

	/** The cart's rows submitted by the member; waits for the total with the transport fees. */
	private void openSubmit(String memberId, final String total, ShoppingCart... rows) throws Exception {
		tab = openShop();
		login(tab, memberId);
		ArrayList<ShoppingCart> cart = new ArrayList<ShoppingCart>();
		// Each row is written to the cart table, so a saved order can be seen to empty it, and
		// also handed to the form in its arguments.
		for (ShoppingCart c : rows) {
			cart.add(c);
			new DatabaseHelper(tab).getOrdersDao().create(c);
		}
		Bundle args = new Bundle();
		args.putSerializable("ShoppingCartList", cart);
		submit = new LynxProductListLayout1SubmitOrderCarFragment();
		submit.setArguments(args);
		push(tab, submit);
		// The total changes once the fees arrive, so matching it exactly ensures they are in
		// before the fields are filled.
		waitFor("the transport fees", new Condition() {
			public boolean holds() {
				TextView shown = (TextView) submit.getView().findViewById(R.id.product_list_total_prices);
				return shown.getText().toString().equals(total);
			}
		});
		text(R.id.micro_car_list_name, "王芳");
		text(R.id.micro_car_list_phone, "13800000002");
		text(R.id.micro_car_list_adress, "南京东路1号");
	}

	private void text(int id, String value) {
		((EditText) submit.getView().findViewById(id)).setText(value);
	}

	/** The member's orders, newest first, as the order list asks for them. */
	private static com.alibaba.fastjson.JSONArray ordersOf(String memberId) throws Exception {
		// Only page 1 is read; the tests use its size as the member's order count and its first
		// entry as the newest order.
		return ask("tabs_getZXOrderList", "memberId=" + memberId + "&current=1").getJSONArray("pageList");
	}

	/** Opens a picker from the order form, waits for its list and taps the row with that text. */
	private void pick(int field, final Class<? extends AppsFragment> picker, String name) throws Exception {
		submit.getView().findViewById(field).performClick();
		// A one-element array lets the anonymous condition hand out the list it finds, since it
		// cannot assign a local.
		final ListView[] list = new ListView[1];
		waitFor(picker.getSimpleName(), new Condition() {
			public boolean holds() {
				AppsFragment f = tab.GetCurrentFragment();
				// Until its push runs the picker may not be on top or may have no view; either
				// keeps the wait going.
				if (!picker.isInstance(f) || f.getView() == null) {
					return false;
				}
				list[0] = (ListView) f.getView().findViewById(R.id.listview);
				// Rows appear only once the server's list has arrived.
				return rows(list[0]) > 0;
			}
		});
		for (int i = 0; i < rows(list[0]); i++) {
			// Each row is built from the adapter at the header-shifted position, so its text can
			// be read whether or not it is on screen.
			View row = list[0].getAdapter().getView(i + list[0].getHeaderViewsCount(), null, list[0]);
			// A row that is itself a TextView is its own label; otherwise the first TextView found
			// depth-first is used.
			TextView label = row instanceof TextView ? (TextView) row : null;
			if (label == null) {
				label = firstText(row);
			}
			if (label != null && name.equals(label.getText().toString())) {
				// performItemClick with the header-shifted position runs the picker's item
				// listener as a tap would, and the wait below expects it to bring the form back on
				// top.
				list[0].performItemClick(row, i + list[0].getHeaderViewsCount(), 0);
				waitFor("the order form", new Condition() {
					public boolean holds() {
						return tab.GetCurrentFragment() == submit && submit.getView() != null;
					}
				});
				return;
			}
		}
		// A name matching no row's text exactly fails the test.
		throw new AssertionError("no " + name);
	}

	private static TextView firstText(View v) {
		if (v instanceof TextView) {
			return (TextView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = firstText(g.getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	public void pickedAddressAndConfirmSaveTheOrder() throws Exception {
		openSubmit("m1002");
		// Counting before submitting lets the check look for exactly one new order.
		final int before = ordersOf("m1002").size();
		pick(R.id.addr_province, Mine_GetProviceFragment.class, "上海市");
		pick(R.id.addr_city, Mine_GetCityFragment.class, "上海市");
		pick(R.id.addr_district, AreaFragment.class, "黄浦区");
		text(R.id.micro_car_list_name, "王芳");
		text(R.id.micro_car_list_phone, "13800000002");
		text(R.id.micro_car_list_adress, "南京东路1号");

		// This control first asks for confirmation; the order is saved only after its OK is
		// pressed.
		submit.getView().findViewById(R.id.textView_car_cashdverliy).performClick();
		waitFor("the confirmation", new Condition() {
			public boolean holds() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk) != null;
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		// The order reaches the server asynchronously, so the count is polled until it grows by
		// one.
		waitFor("the saved order", new Condition() {
			public boolean holds() throws Exception {
				return ordersOf("m1002").size() == before + 1;
			}
		});
		JSONObject order = ordersOf("m1002").getJSONObject(0);
		// The address joins province, city, district and street with no separators, and the two
		// cart rows give two children.
		assertEquals("上海市上海市黄浦区南京东路1号", order.getString("personAddress"));
		assertEquals(2, order.getJSONArray("children").size());
		waitFor("the emptied cart", new Condition() {
			public boolean holds() throws Exception {
				return new DatabaseHelper(tab).getOrdersDao().queryForEq("type", 2).isEmpty();
			}
		});
	}

	@Test
	public void productNotSentToTheSavedCityStopsTheOrderWithATip() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// The region is saved before the form opens, so it starts with that region chosen and no
		// picker is needed.
		save(app, "BuyUserProvinceId", "userProvinceId", "54");
		save(app, "BuyUserProvinceName", "userProvinceName", "西藏自治区");
		save(app, "BuyUserCityId", "userCityId", "5401");
		save(app, "BuyUserCityName", "userCityName", "拉萨市");
		save(app, "BuyUserDistrictId", "userDistrictId", "540102");
		save(app, "BuyUserDistrictName", "userDistrictName", "城关区");
		tab = openShop();
		login(tab, "m1003");
		ArrayList<ShoppingCart> cart = new ArrayList<ShoppingCart>();
		// This row is only handed to the form; it is not written to the cart table.
		cart.add(cartRow("p2003", "p2003m1", "保温杯", 45f, 1, "家居店"));
		Bundle args = new Bundle();
		args.putSerializable("ShoppingCartList", cart);
		submit = new LynxProductListLayout1SubmitOrderCarFragment();
		submit.setArguments(args);
		push(tab, submit);
		waitFor("the transport fees", new Condition() {
			public boolean holds() {
				TextView total = (TextView) submit.getView().findViewById(R.id.product_list_total_prices);
				// 45 of goods plus 5 of transport fees = 50.00.
				return total.getText().toString().equals("¥50.00");
			}
		});
		int before = ordersOf("m1003").size();
		text(R.id.micro_car_list_name, "张伟");
		text(R.id.micro_car_list_phone, "13800000003");
		text(R.id.micro_car_list_adress, "北京中路2号");
		submit.getView().findViewById(R.id.textView_car_cashdverliy).performClick();
		// The tip dialog is read straight after the click, without waiting, and no order is saved.
		android.app.Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof LynxProductListLayout1SubmitOrderTipCarDialog);
		assertEquals("对不起！你订单中有部分商品不支持配送到该地区哦！",
				((TextView) tip.findViewById(R.id.txt_context)).getText().toString());
		assertEquals(before, ordersOf("m1003").size());
	}

	@Test
	public void theLatestPriceMakesTheTotalToConfirm() throws Exception {
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		save(app, "BuyUserProvinceId", "userProvinceId", "31");
		save(app, "BuyUserProvinceName", "userProvinceName", "上海市");
		save(app, "BuyUserCityId", "userCityId", "3101");
		save(app, "BuyUserCityName", "userCityName", "上海市");
		save(app, "BuyUserDistrictId", "userDistrictId", "310101");
		save(app, "BuyUserDistrictName", "userDistrictName", "黄浦区");
		// The cart row says 50, so ¥56.00 is 50 + 6 of fees; the confirmation then totals with the
		// shop's price, 59 + 6 = 65.
		openSubmit("m1002", "¥56.00", cartRow("p2001", "p2001m1", "纯棉T恤", 50f, 1, "旗舰店")); // now 59.00 at the shop
		submit.getView().findViewById(R.id.textView_car_cashdverliy).performClick();
		final TextView[] message = new TextView[1];
		waitFor("the confirmation", new Condition() {
			public boolean holds() {
				android.app.Dialog d = ShadowDialog.getLatestDialog();
				// A missing, hidden or message-less dialog yields null and keeps polling; only a
				// message starting with the total's prefix ends the wait.
				message[0] = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.txt_dialog_message);
				return message[0] != null && message[0].getText().toString().startsWith("订单总额");
			}
		});
		assertEquals("订单总额：¥65.00", message[0].getText().toString());
	}

	private static void save(android.content.Context c, String file, String key, String value) {
		// Same trailing arguments as MallTest.login uses for its config file.
		com.quamerio.base.utilities.AppsLocalConfig.saveConfig(c, file, key, value, 5, true);
	}

	@Test
	public void orderWithoutProvinceIsRefused() throws Exception {
		openSubmit("m1003");
		int before = ordersOf("m1003").size();
		// With no province saved or picked, the click shows a toast at once and the server's count
		// stays the same.
		submit.getView().findViewById(R.id.textView_car_cashdverliy).performClick();
		assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ordersOf("m1003").size());
	}
}
