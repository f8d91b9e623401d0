/*
 * Opens a category of the layout 15 home and touches a product row's cart button twice, reading
 * each answer from the latest dialog. Between the touches the first dialog is dismissed with its
 * OK button. The local cart database is then queried for the product's record. The second dialog's
 * cancel button then opens the cart page.
 */
package com.quamerio.shell.home_page.base;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.guoxuelian.R;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The products of a category of the lynx home of layout 15 (tabs_getZXProductListByCategory): the
 * cart button of a row puts the product in the local cart (ShoppingCart) once; tapped again it
 * says the cart holds it already, and the dialog opens the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class LynxProductsCartTest {

	/**
	 * Runs once before this class's tests so that the app's requests have a server to reach.
	 */
	@BeforeClass
	public static void startServer() {
		BackendServer.ensureStarted();
	}

	/** Touches the cart button of the row showing name at its centre; gives the dialog that answers. */
	private static Dialog addToCart(View name) {
		View row = name;
		// The walk stops at the view whose parent is the list, which is the row holding the cart
		// button.
		while (!(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		// The press goes through the row's root view, so the button's centre must lie inside the
		// 720x1280 frame.
		LynxHomeTest.pressShown(row.getRootView(), row.findViewById(R.id.shoping_car));
		// Running the main looper lets the click posted by the lift run and show its dialog.
		ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.txt_dialog_message)).getText().toString();
	}

	@Test
	public void aProductGoesIntoTheCartOnce() throws Exception {
		AppsFragmentContainerActivity home = LynxHomeTest.start(
				"com.quamerio.shell.home_page.base.lynx2.Home_PageLayoutBaseLynxkFragment2", "layout15");
		LynxHomeTest.tap(LynxHomeTest.waitFor(home, "Home_PageLayoutBaseLynxkFragment2", "服装"));
		View name = LynxHomeTest.waitFor(home, "Home_PageBaseLynxProductsListFragment", "纯棉T恤");
		Dialog added = addToCart(name);
		assertEquals("已加入购物车", message(added));
		added.findViewById(R.id.dialog_butOk).performClick(); // go on shopping
		Dialog again = addToCart(name);
		assertEquals("购物车中已有该商品", message(again));
		// The database holds the cart rows; querying by the product's recordId counts its rows in
		// the cart.
		List<ShoppingCart> rows = new DatabaseHelper(home).getOrdersDao().queryForEq("recordId", "p2001");
		// One row with an amount of 1 shows that the second touch neither added a row nor raised
		// the amount.
		assertEquals(1, rows.size());
		assertEquals(1, rows.get(0).getAmount());
		// The cancel button of the "already in cart" dialog opens the cart page, which must list
		// the product.
		again.findViewById(R.id.dialog_butCancel).performClick(); // the cart
		LynxHomeTest.waitFor(home, "LynxProductListLayout1CarFragment", "纯棉T恤");
	}
}
