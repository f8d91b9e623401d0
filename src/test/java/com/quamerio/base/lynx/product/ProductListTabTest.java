/*
 * Opens the product list tab (tab 1003) and waits until its first page of ten rows has loaded. The
 * list's footer brings in the last page, and the search screen then narrows the same list. One
 * test opens the subcategory, then the filter screen, and waits for the results fragment that
 * follows. Another edits a product in the backend store and restores it in finally, so other tests
 * see the original data. One test parses page JSON directly, to show that null fields are
 * tolerated. Products are read from the list through their SpecialPageInfo items.
 */
package com.quamerio.base.lynx.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The product list tab (LynxProductListLayout1Fragment): the shelf of the tab from
 * tabs_getZXProductListByCategory, a page of ten and then the next, and a search by name; and the filter screen of a subcategory
 * (LynxProductListLayoutConditionFragment over tabs_getProductAttribute), whose chosen values the
 * product list then asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTabTest extends MallTest {

	/**
	 * Class name of the tab fragment, handed to openTab to build the tab.
	 */
	private static final String TAB = "com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Fragment";

	private ListView open() throws Exception {
		final AppsFragmentActivity tab = openTab(TAB, "1003", "LynxProductList");
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitFor("the shelf", new Condition() {
			public boolean holds() {
				// Exactly ten rows, one full page, before any test continues.
				return rows(list) == 10; // a page
			}
		});
		return list;
	}

	private static String firstName(ListView list) {
		// Reads the first data row, skipping header views, as a SpecialPageInfo.
		return ((SpecialPhotoInfoTabVO.SpecialPageInfo) list.getItemAtPosition(list.getHeaderViewsCount()))
				.getProductName();
	}

	@Test
	public void tabShowsTheShelfAndASearchKeepsTheMatchingNames() throws Exception {
		final ListView list = open();
		assertEquals("纯棉T恤", firstName(list));
		// its footer (查看更多) asks for the next page, the last one
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		a.getView(a.getCount() - 1, null, list).performClick();
		waitFor("the second page", new Condition() {
			public boolean holds() {
				return rows(list) == 11;
			}
		});

		// The list's context is the hosting activity.
		final AppsFragmentActivity tab = (AppsFragmentActivity) list.getContext();
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), tab.rootFragment.getView().findViewById(R.id.liner_search));
		// Running the main looper executes the transaction that shows the search fragment.
		ShadowLooper.idleMainLooper();
		AppsFragment search = tab.GetCurrentFragment();
		assertTrue(search instanceof LynxProductListLayoutSearchFragment);
		((EditText) search.getView().findViewById(R.id.search_et_search)).setText("杯");
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), search.getView().findViewById(R.id.search_tv_search));
		waitFor("the search", new Condition() {
			public boolean holds() {
				// Only 保温杯 matches the term 杯, so exactly one row remains in the same list.
				return rows(list) == 1;
			}
		});
		assertEquals("保温杯", firstName(list));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the search screen closes
		assertTrue(tab.GetCurrentFragment() == tab.rootFragment);
	}

	@Test
	public void aProductOfNoActivityShowsWithoutABadge() throws Exception {
		BackendServer.ensureStarted();
		com.alibaba.fastjson.JSONObject product = BackendServer.store().find("mallProducts", "id", "p2001");
		// The key is removed from the backend's stored product before the tab opens, so the list
		// is served without it.
		Object type = product.remove("activityType");
		try {
			ListView list = open();
			ShadowLooper.idleMainLooper();
			assertEquals("纯棉T恤", firstName(list));
			// With the list at its top, the child right after the headers is the first product's
			// row; its event badge must be GONE.
			assertEquals(View.GONE, list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.event).getVisibility());
		} finally {
			// Put back in finally so later tests see the product unchanged, even when an assertion
			// fails.
			product.put("activityType", type);
		}
	}

	@Test
	public void aProductWhoseFieldsTheServerSendsAsNullStaysOnThePage() throws Exception {
		// Parsed without the UI; showName comes back as "", price stays null, and an image whose
		// URL is null is dropped, leaving an empty image list.
		SpecialPhotoInfoTabVO page = SpecialPhotoInfoTabVO.createFromJSON(new org.json.JSONObject(
				"{\"count\":1,\"current\":1,\"notQueryCount\":false,\"pageCount\":10,\"pages\":1,\"pageList\":[{\"id\":\"p1\","
						+ "\"productName\":\"保温杯\",\"showName\":null,\"price\":null,\"enable\":null,\"productImageList\":[{\"imageURL\":null}]}]}"));
		SpecialPhotoInfoTabVO.SpecialPageInfo product = page.getPageInfoList().get(0);
		assertEquals("保温杯", product.getProductName());
		assertEquals("", product.getShowName());
		assertNull(product.getPrice());
		assertEquals(0, product.getImageArrList().size());
	}

	@Test
	public void conditionsChosenOnTheFilterScreenKeepTheMatchingProducts() throws Exception {
		final AppsFragmentActivity tab = openTab(TAB, "1003", "LynxProductList");
		// a category of the home page opens its subcategories, as LynxCategoryView does
		LynxProductListLayoutSortSecondFragment second = new LynxProductListLayoutSortSecondFragment();
		Bundle args = new Bundle();
		args.putString("customizeTabId", "1003");
		args.putString("categoryCode", "c1");
		args.putString("categoryName", "服装");
		second.setArguments(args);
		// The subcategory fragment is pushed with the tab id and category code and name, as the
		// home page's category would open it.
		push(tab, second);
		final GridView grid = (GridView) second.getView().findViewById(R.id.homepage_produt_sort_grid);
		waitFor("the subcategories", new Condition() {
			public boolean holds() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
			}
		});
		// Grid position 0 is the first subcategory, 上衣.
		grid.performItemClick(null, 0, 0); // 上衣
		waitFor("the conditions (tabs_getProductAttribute)", new Condition() {
			public boolean holds() {
				return tab.GetCurrentFragment() instanceof LynxProductListLayoutConditionFragment
						&& ((ExpandableListView) tab.findViewById(R.id.expandablelist)).getExpandableListAdapter().getGroupCount() == 2;
			}
		});
		AppsFragment conditions = tab.GetCurrentFragment();
		ExpandableListView groups = (ExpandableListView) conditions.getView().findViewById(R.id.expandablelist);
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// 颜色 is left at 全部; 尺码: M
		adapter.getGroupView(1, true, null, groups);
		GridView sizes = (GridView) adapter.getChildView(1, 0, true, null, groups);
		// Group 1's only child is a grid of size checkboxes; position 1 of that grid is M.
		CheckBox m = (CheckBox) sizes.getAdapter().getView(1, null, sizes);
		assertEquals("M", m.getText().toString());
		m.setChecked(true);
		conditions.getView().findViewById(R.id.condition_btn_sure).performClick();

		final ListView[] list = new ListView[1];
		waitFor("the filtered products", new Condition() {
			public boolean holds() {
				// The results fragment replaces the filter screen; until it is current, or while
				// its list is still empty, the wait keeps polling.
				if (!(tab.GetCurrentFragment() instanceof Home_PageBaseLynxProductsListFragment)) {
					return false;
				}
				list[0] = (ListView) tab.GetCurrentFragment().getView().findViewById(R.id.listView);
				return rows(list[0]) > 0;
			}
		});
		// Exactly one product matches size M.
		assertEquals(1, rows(list[0]));
		assertEquals("纯棉T恤", firstName(list[0]));
	}
}
