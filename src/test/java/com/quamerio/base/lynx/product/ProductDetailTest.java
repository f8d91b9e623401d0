/*
 * Opens the shop's product list, taps the first product and waits until the detail fragment has a
 * view and at least one latest comment. The tests then drive the detail by touching on-screen
 * text, as a finger would. Cart assertions read the local database (orders rows of type 2), so
 * they check what was stored, not what the screen shows. Refusals and confirmations are read from
 * the latest toast or dialog. openFirstProduct sets tab and detail and runs first in every test
 * except the no-shop one, which pushes its own fragment.
 */
package com.quamerio.base.lynx.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A product's detail from the list tab (tabs_getZXProductDetail and its comments): its pictures, the
 * transport fee to the user's city (tabs_culculateProdTransportFee), the price that follows the
 * chosen model, and the chosen model going into the cart; without a choice nothing does. Its two
 * latest comments lie one under the other, and 查看全部评论 under them opens all. Sharing
 * opens the system's share chooser. The detail without a shop (a merchant's product) puts the
 * product into the cart once.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest extends MallTest {

	/**
	 * The shop activity, set by openShop in each test.
	 */
	private AppsFragmentActivity tab;
	/**
	 * The detail fragment, captured inside the wait in openFirstProduct.
	 */
	private LynxProductListLayout1FragmentDetail detail;

	private void openFirstProduct() throws Exception {
		tab = openShop();
		// the city the location service saved
		AppsLocalConfig.saveConfig(tab, "cache.data", "UserCity", "上海市", 5, true);
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitFor("the shelf", new Condition() {
			public boolean holds() {
				return rows(list) > 0;
			}
		});
		// Position getHeaderViewsCount() is the first product row after any header views.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		waitFor("the detail", new Condition() {
			public boolean holds() {
				if (!(tab.GetCurrentFragment() instanceof LynxProductListLayout1FragmentDetail)) {
					return false;
				}
				// The condition also stores the fragment, so tests see detail once the wait
				// returns.
				detail = (LynxProductListLayout1FragmentDetail) tab.GetCurrentFragment();
				ViewGroup comments = (ViewGroup) tab.findViewById(R.id.latestCommentLayout);
				// The wait holds until the latest comments have children, so every test starts
				// with the comments loaded.
				return detail.getView() != null && comments != null && comments.getChildCount() > 0;
			}
		});
	}

	private List<ShoppingCart> cart() throws Exception {
		// A new helper on each call, so the query sees the rows stored so far; cart rows are those
		// whose type is 2.
		return new DatabaseHelper(tab).getOrdersDao().queryForEq("type", 2);
	}

	/** A finger on the view showing the text, on the screen as a phone shows it (a model's value, a button). */
	private void touch(String text) {
		View screen = tab.getWindow().getDecorView();
		// Laid out first so on-screen positions are current before the view showing the text is
		// looked up and pressed.
		LynxHomeTest.layOut(screen);
		LynxHomeTest.pressShown(screen, LynxHomeTest.shownWithText(screen, text));
	}

	@Test
	public void chosenModelSetsThePriceAndGoesIntoTheCart() throws Exception {
		openFirstProduct();
		View view = detail.getView();
		assertEquals("纯棉T恤", ((TextView) view.findViewById(R.id.show_title)).getText().toString());
		// two comments and the button to all of them
		assertEquals(3, ((ViewGroup) view.findViewById(R.id.latestCommentLayout)).getChildCount());

		// its two pictures, and the transport fee of the first model to the user's city
		assertEquals(2, ((ViewPager) view.findViewById(R.id.viewpage)).getAdapter().getCount());
		final TextView fee = (TextView) view.findViewById(R.id.txt_cost);
		waitFor("the transport fee", new Condition() {
			public boolean holds() {
				// Waits for exactly "6.00", the fee of the first model to the saved city.
				return "6.00".equals(fee.getText().toString());
			}
		});
		assertEquals("上海市", ((TextView) view.findViewById(R.id.txt_city)).getText().toString());

		// 黑色 then L picks a model; the price follows it to ￥62.00, and the cart row below carries
		// its id p2001m3 and price 62.
		touch("黑色");
		touch("L");
		assertEquals("￥62.00", ((TextView) view.findViewById(R.id.price)).getText().toString());
		touch(tab.getString(R.string.commerce_add_cart));

		List<ShoppingCart> cart = cart();
		assertEquals(1, cart.size());
		assertEquals("p2001m3", cart.get(0).getModeId());
		// The float price is compared with a 0.001 tolerance.
		assertEquals(62f, cart.get(0).getPrice(), 0.001f);
	}

	@Test
	public void theSecondCommentShowsAndTheButtonOpensAllComments() throws Exception {
		openFirstProduct();
		// a finger's swipe brings the comments up; each lies on the screen
		View screen = tab.getWindow().getDecorView();
		LynxHomeTest.layOut(screen);
		View all = LynxHomeTest.shownWithText(screen, "查看全部评论");
		// With immediate true, requestRectangleOnScreen scrolls the enclosing container so the
		// button becomes visible; layout runs again because the scroll moved every view.
		all.requestRectangleOnScreen(new Rect(0, 0, all.getWidth(), all.getHeight()), true);
		LynxHomeTest.layOut(screen);
		View second = LynxHomeTest.shownWithText(screen, "尺码偏大一点。");
		int[] at = new int[2];
		second.getLocationInWindow(at);
		// The second comment must have a width and fit the 720x1280 screen: its left edge before
		// 720, its top not above 0, its bottom not past 1280.
		assertTrue("the second comment at " + at[0] + "," + at[1] + " " + second.getWidth() + " px wide",
				second.getWidth() > 0 && at[0] < 720 && at[1] >= 0 && at[1] + second.getHeight() <= 1280);
		touch("查看全部评论");
		waitFor("all comments", new Condition() {
			public boolean holds() {
				return tab.GetCurrentFragment() instanceof LynxProductListLayout1FragmentDetailComment;
			}
		});
	}

	@Test
	public void theShopEntryOpensTheProductsShop() throws Exception {
		openFirstProduct();
		View entry = LynxHomeTest.shownWithText(detail.getView(), "进入店铺");
		entry.requestRectangleOnScreen(new Rect(0, 0, entry.getWidth(), entry.getHeight()), true); // a finger's swipe
		touch("进入店铺");
		waitFor("the product's shop", new Condition() {
			public boolean holds() {
				return LynxHomeTest.shownWithText(tab.getWindow().getDecorView(), "旗舰店") != null;
			}
		});
		// it lists its own products (纯棉T恤, 牛仔裤, 运动短袖), not those of 家居店 (保温杯)
		final View screen = tab.getWindow().getDecorView();
		// Layout runs in each poll because the shop's products arrive later and need positions
		// before shownWithText can find them.
		waitFor("the shop's products", new Condition() {
			public boolean holds() {
				LynxHomeTest.layOut(screen);
				return LynxHomeTest.shownWithText(screen, "运动短袖") != null;
			}
		});
		// Checked only after the shop's own products have shown, so an absent 保温杯 means it was
		// left out, not still loading.
		assertNull(LynxHomeTest.shownWithText(screen, "保温杯"));
	}

	@Test
	public void withoutAChosenModelNothingGoesIntoTheCart() throws Exception {
		openFirstProduct();
		// A direct click with no model chosen; the refusal toast shows synchronously, with no
		// waiting.
		detail.getView().findViewById(R.id.add_shopping_car).performClick();
		assertEquals(tab.getString(R.string.please_make_choice), ShadowToast.getTextOfLatestToast());
		assertTrue(cart().isEmpty());
	}

	@Test
	public void aChoiceThatIsNoModelPutsNothingIntoTheCart() throws Exception {
		openFirstProduct();
		touch("黑色");
		touch("L");
		// 黑色/M is none of the product's models
		touch("M");
		// The shown price still changes to ￥59.00 for the choice, yet adding to the cart is
		// refused below.
		assertEquals("￥59.00", ((TextView) detail.getView().findViewById(R.id.price)).getText().toString());
		touch(tab.getString(R.string.commerce_add_cart));
		assertEquals(tab.getString(R.string.please_make_choice), ShadowToast.getTextOfLatestToast());
		assertTrue(cart().isEmpty());
	}

	@Test
	public void shareOffersTheSystemShareChooser() throws Exception {
		openFirstProduct();
		detail.getView().findViewById(R.id.share).performClick();
		// A one-slot array lets the anonymous Condition pass out the started intent.
		final Intent[] started = new Intent[1];
		waitFor("the share chooser", new Condition() {
			public boolean holds() {
				// getNextStartedActivity consumes each started intent, so the first non-null one
				// is kept.
				started[0] = shadowOf(tab).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(Intent.ACTION_CHOOSER, started[0].getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = started[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(tab.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void detailWithoutAShopPutsTheProductInTheCartOnce() throws Exception {
		// Only the shop is opened; no list product is tapped, and the fragment below is pushed
		// with mId and title arguments.
		tab = openShop();
		// a merchant's product, opened as the merchant's page opens it
		Bundle args = new Bundle();
		args.putSerializable("mId", "p2003");
		args.putSerializable("title", "保温杯");
		final LynxProductListLayout1FragmentNoShopDetail noShop = new LynxProductListLayout1FragmentNoShopDetail();
		noShop.setArguments(args);
		push(tab, noShop);
		waitFor("the product", new Condition() {
			public boolean holds() {
				// Waits until the title shows 保温杯, meaning the product's data has arrived.
				return "保温杯".equals(((TextView) noShop.getView().findViewById(R.id.show_title)).getText().toString());
			}
		});
		noShop.getView().findViewById(R.id.add_shopping_car).performClick();
		// The first click adds the product, and the second finds it already there; the cart then
		// holds one row with record id p2003 and price 45.
		assertEquals(tab.getString(R.string.micro_mall_add_shopingcar), dialogMessage());
		noShop.getView().findViewById(R.id.add_shopping_car).performClick();
		assertEquals(tab.getString(R.string.micro_mall_exist_shopingcar), dialogMessage());
		List<ShoppingCart> cart = cart();
		assertEquals(1, cart.size());
		assertEquals("p2003", cart.get(0).getRecordId());
		assertEquals(45f, cart.get(0).getPrice(), 0.001f);
	}

	private static String dialogMessage() {
		// Throws if no dialog or no message view is shown; used only right after clicks that show
		// one.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_message)).getText().toString();
	}
}
