package com.quamerio.base.lynx.product;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.guoxuelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The categories to sort the products by (LynxProductListLayoutSortFragment): the first level on
 * the left (tabs_getPhotoInfoTabCategory) and, at once, the second level of the first one on the
 * right (tabs_getPhotoInfoTabCategoryFromL1toL2).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSortTest extends MallTest {

	@Test
	public void firstLevelOnTheLeftAndItsSubcategoriesOnTheRight() throws Exception {
		AppsFragmentActivity tab = openShop();
		LynxProductListLayoutSortFragment sort = new LynxProductListLayoutSortFragment();
		Bundle args = new Bundle();
		args.putString("customizetabId", "1003");
		sort.setArguments(args);
		push(tab, sort);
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
