/*
 * Cart tests seed two ShoppingCart rows through the ORMLite DAO, open the cart fragment on the
 * shop tab and drive it through touches at controls' centres and the delete dialog. Each test then
 * checks the shown total against price times quantity, the DAO rows that keep the change, or which
 * fragment is on top after submitting.
 */
package com.quamerio.base.lynx.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cart (LynxProductListLayout1CarFragment over the ShoppingCart rows of type 2): the total of
 * price times quantity, a quantity changed with + and - kept in the database, a row removed, and
 * the submit button that opens the shop's order page, each button touched at its centre.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends MallTest {

	/** A finger on the view with the id, in the cart's row (or, for row -1, anywhere on the screen). */
	private static void touch(AppsFragmentActivity tab, ListView list, int row, int id) {
		// Laying out the whole decor view gives every control real bounds, so the press lands
		// where a finger would; getChildAt counts visible rows, which here match list positions,
		// and row -1 reaches controls outside the list, such as submit.
		View screen = tab.getWindow().getDecorView();
		LynxHomeTest.layOut(screen);
		LynxHomeTest.pressShown(screen, (row < 0 ? screen : list.getChildAt(row)).findViewById(id));
		ShadowLooper.idleMainLooper();
	}

	/** The cart opened over two rows: 纯棉T恤 ¥59 x2 (旗舰店) and 保温杯 ¥45 x1 (家居店). */
	private static LynxProductListLayout1CarFragment openTwoRowCart(AppsFragmentActivity tab, Dao<ShoppingCart, Integer> dao) throws Exception {
		// The fragment is given no rows itself, so the cart's lines come from these database rows,
		// created before it starts.
		dao.create(cartRow("p2001", "p2001m1", "纯棉T恤", 59f, 2, "旗舰店"));
		dao.create(cartRow("p2003", "p2003m1", "保温杯", 45f, 1, "家居店"));
		return push(tab, new LynxProductListLayout1CarFragment(tab.rootFragment, 0));
	}

	@Test
	public void quantitiesChangeTheTotalAndAreKept() throws Exception {
		AppsFragmentActivity tab = openShop();
		Dao<ShoppingCart, Integer> dao = new DatabaseHelper(tab).getOrdersDao();
		LynxProductListLayout1CarFragment cart = openTwoRowCart(tab, dao);

		TextView total = (TextView) cart.getView().findViewById(R.id.sumbit_price);
		// 59 x 2 + 45 x 1 = 163.
		assertEquals("¥163.00", total.getText().toString());

		ListView list = (ListView) cart.getView().findViewById(R.id.zxmarketmodulecart_layout1_listView);
		// rows sorted by shop name: 家居店 (保温杯) before 旗舰店 (纯棉T恤)
		touch(tab, list, 0, R.id.txt_add);
		// Row 0 is 保温杯: two additions take it from 1 to 3, so 45 x 3 + 118 = 253; one reduction on
		// row 1 takes 纯棉T恤 from 2 to 1, so 135 + 59 = 194.
		touch(tab, list, 0, R.id.txt_add);
		assertEquals("¥253.00", total.getText().toString());
		touch(tab, list, 1, R.id.txt_reduce);
		assertEquals("¥194.00", total.getText().toString());

		// Reading back through the DAO shows each change reached the database, not only the list.
		assertEquals(3, dao.queryForEq("recordId", "p2003").get(0).getAmount());
		assertEquals(1, dao.queryForEq("recordId", "p2001").get(0).getAmount());
	}

	@Test
	public void aRemovedRowLeavesTheCartAndSubmitOpensTheOrderPage() throws Exception {
		AppsFragmentActivity tab = openShop();
		Dao<ShoppingCart, Integer> dao = new DatabaseHelper(tab).getOrdersDao();
		LynxProductListLayout1CarFragment cart = openTwoRowCart(tab, dao);
		ListView list = (ListView) cart.getView().findViewById(R.id.zxmarketmodulecart_layout1_listView);

		touch(tab, list, 0, R.id.img_delete); // 保温杯
		// Only the confirmation's OK removes the row; one row remains and the total becomes 59 x 2
		// = 118.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_butOk).performClick();
		assertEquals(1, rows(list));
		assertTrue(dao.queryForEq("recordId", "p2003").isEmpty());
		assertEquals("¥118.00", ((TextView) cart.getView().findViewById(R.id.sumbit_price)).getText().toString());

		touch(tab, list, -1, R.id.submit);
		// Submit replaces the cart with a web page fragment whose url argument is the shop's order
		// page.
		assertTrue(tab.GetCurrentFragment() instanceof VZHBWebView);
		assertEquals("http://www.mall.example/HybridH5/order.html", tab.GetCurrentFragment().getArguments().getSerializable("url"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aRowSetToZeroStopsTheOrderThoughAnotherRowWasEditedLast() throws Exception {
		AppsFragmentActivity tab = openShop();
		Dao<ShoppingCart, Integer> dao = new DatabaseHelper(tab).getOrdersDao();
		LynxProductListLayout1CarFragment cart = openTwoRowCart(tab, dao);
		ListView list = (ListView) cart.getView().findViewById(R.id.zxmarketmodulecart_layout1_listView);

		// rows sorted by shop name: 保温杯 typed to 0, then 纯棉T恤 to 2
		((EditText) list.getChildAt(0).findViewById(R.id.number)).setText("0");
		((EditText) list.getChildAt(1).findViewById(R.id.number)).setText("2");
		// Quantities are typed straight into the fields, not set with + and -; with 保温杯 at 0,
		// submit must leave the cart on top although the last edit was the valid 2 on the other
		// row.
		touch(tab, list, -1, R.id.submit);
		assertTrue(tab.GetCurrentFragment() == cart);
	}
}
