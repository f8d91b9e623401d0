/*
 * Opens the shop and presses the sort button on the navigation bar, checking first that the button
 * does not cover the title. It then waits until the sort fragment shows both category levels, the
 * first on the left and the first category's subcategories in the grid. Touches go through
 * pressShown on a 720x1280 screen set by the qualifiers. The test ends by pressing a subcategory
 * cell and waiting for that subcategory's product list.
 */
package com.quamerio.base.lynx.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The categories to sort the products by (LynxProductListLayoutSortFragment, opened by the product
 * list's sort button on the navigation bar): the first level on
 * the left (tabs_getPhotoInfoTabCategory) and, at once, the second level of the first one on the
 * right (tabs_getPhotoInfoTabCategoryFromL1toL2).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSortTest extends MallTest {

	/**
	 * 360dp by 640dp at xhdpi (two pixels per dp) gives 720x1280 pixels.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 phone that pressShown touches
	public void firstLevelOnTheLeftAndItsSubcategoriesOnTheRight() throws Exception {
		final AppsFragmentActivity tab = openShop();
		// the sort button on the navigation bar, beside the title it leaves uncovered, opens the screen
		Button button = (Button) tab.findViewById(R.id.button);
		assertEquals(tab.getString(R.string.commerce_sort), button.getText().toString());
		// Pressed through the decor view, as a touch on the screen rather than a performClick.
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), button);
		Rect on = new Rect(), title = new Rect();
		button.getGlobalVisibleRect(on);
		tab.findViewById(R.id.titleTextView).getGlobalVisibleRect(title);
		// The visible rectangles of the button and the title must not overlap.
		assertFalse(Rect.intersects(on, title));
		// Running the main looper executes the transaction that makes the sort fragment current,
		// before it is cast.
		ShadowLooper.idleMainLooper();
		LynxProductListLayoutSortFragment sort = (LynxProductListLayoutSortFragment) tab.GetCurrentFragment();
		final ListView left = (ListView) sort.getView().findViewById(R.id.homepage_produt_sort_left);
		final GridView right = (GridView) sort.getView().findViewById(R.id.homepage_produt_sort_grid);
		waitFor("both levels", new Condition() {
			public boolean holds() {
				// The left list must have its two first-level categories and the grid some
				// subcategories, which load separately.
				return rows(left) == 2 && right.getAdapter() != null && right.getAdapter().getCount() > 0;
			}
		});
		assertEquals("服装", ((ProductCategoryBean) left.getAdapter().getItem(0)).getItemName());
		// the grid pads its two subcategories to a full row of three
		assertEquals(3, right.getAdapter().getCount());
		assertEquals("上衣", ((ProductCategoryBean) right.getAdapter().getItem(0)).getItemName());
		assertEquals("裤子", ((ProductCategoryBean) right.getAdapter().getItem(1)).getItemName());
		// beside the categories, a subcategory touched at its centre opens its products
		View screen = tab.getWindow().getDecorView();
		LynxHomeTest.layOut(screen);
		// Found within the grid and laid out first, so the cell has a real position to press.
		View cell = LynxHomeTest.shownWithText(right, "上衣");
		assertNotNull("上衣 not shown", cell);
		// The parent of the text view is the cell, pressed at its centre.
		LynxHomeTest.pressShown(screen, (View) cell.getParent());
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // a grid clicks after the pressed state
		waitFor("the products of 上衣", new Condition() {
			public boolean holds() {
				return tab.GetCurrentFragment() instanceof Home_PageBaseLynxProductsListFragment
						&& LynxHomeTest.shownWithText(tab.GetCurrentFragment().getView(), "纯棉T恤") != null;
			}
		});
	}
}
