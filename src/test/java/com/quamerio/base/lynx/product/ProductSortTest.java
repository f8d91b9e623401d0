package com.quamerio.base.lynx.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Rect;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The categories to sort the products by (LynxProductListLayoutSortFragment, opened by the product
 * list's sort button on the navigation bar): the first level on
 * the left (tabs_getPhotoInfoTabCategory) and, at once, the second level of the first one on the
 * right (tabs_getPhotoInfoTabCategoryFromL1toL2).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSortTest extends MallTest {

	@Test
	public void firstLevelOnTheLeftAndItsSubcategoriesOnTheRight() throws Exception {
		AppsFragmentActivity tab = openShop();
		// the sort button on the navigation bar, beside the title it leaves uncovered, opens the screen
		Button button = (Button) tab.findViewById(R.id.button);
		assertEquals(tab.getString(R.string.commerce_sort), button.getText().toString());
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), button);
		Rect on = new Rect(), title = new Rect();
		button.getGlobalVisibleRect(on);
		tab.findViewById(R.id.titleTextView).getGlobalVisibleRect(title);
		assertFalse(Rect.intersects(on, title));
		ShadowLooper.idleMainLooper();
		LynxProductListLayoutSortFragment sort = (LynxProductListLayoutSortFragment) tab.GetCurrentFragment();
		final ListView left = (ListView) sort.getView().findViewById(R.id.homepage_produt_sort_left);
		final GridView right = (GridView) sort.getView().findViewById(R.id.homepage_produt_sort_grid);
		waitFor("both levels", new Condition() {
			public boolean holds() {
				return rows(left) == 2 && right.getAdapter() != null && right.getAdapter().getCount() > 0;
			}
		});
		assertEquals("服装", ((ProductCategoryBean) left.getAdapter().getItem(0)).getItemName());
		// the grid pads its two subcategories to a full row of three
		assertEquals(3, right.getAdapter().getCount());
		assertEquals("上衣", ((ProductCategoryBean) right.getAdapter().getItem(0)).getItemName());
		assertEquals("裤子", ((ProductCategoryBean) right.getAdapter().getItem(1)).getItemName());
	}
}
