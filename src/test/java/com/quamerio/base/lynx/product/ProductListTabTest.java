package com.quamerio.base.lynx.product;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.lynx.MallTest;
import com.quamerio.base.vo.ProductConditionBean;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.guoxuelian.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The product list tab (LynxProductListLayout1Fragment): the shelf of the tab from
 * tabs_getZXProductListByCategory, a search by name, and the filter by attribute values
 * (tabs_getProductListByAttribute) that the condition screen broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTabTest extends MallTest {

	private static final String TAB = "com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Fragment";

	private ListView open() throws Exception {
		final AppsFragmentActivity tab = openTab(TAB, "1003", "LynxProductList");
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitFor("the shelf", new Condition() {
			public boolean holds() {
				return rows(list) == 5;
			}
		});
		return list;
	}

	private static String firstName(ListView list) {
		return ((SpecialPhotoInfoTabVO.SpecialPageInfo) list.getItemAtPosition(list.getHeaderViewsCount()))
				.getProductName();
	}

	@Test
	public void tabShowsTheShelfAndASearchKeepsTheMatchingNames() throws Exception {
		final ListView list = open();
		assertEquals("纯棉T恤", firstName(list));

		Intent search = new Intent("productSearch");
		search.putExtra("text", "杯");
		list.getContext().sendBroadcast(search);
		waitFor("the search", new Condition() {
			public boolean holds() {
				return rows(list) == 1;
			}
		});
		assertEquals("保温杯", firstName(list));
	}

	@Test
	public void filterKeepsTheProductsWithTheChosenValuesAndAllMeansAny() throws Exception {
		final ListView list = open();
		List<ProductConditionBean> chosen = new ArrayList<ProductConditionBean>();
		chosen.add(condition("颜色", "黑色"));
		chosen.add(condition("尺码", "全部"));
		Intent filter = new Intent("productList");
		filter.putExtra("list_value", chosen.toArray());
		filter.putExtra("customizeTabId", "1003");
		filter.putExtra("categoryCode", "c1");
		list.getContext().sendBroadcast(filter);
		waitFor("the filter", new Condition() {
			public boolean holds() {
				return rows(list) == 2;
			}
		});
		assertEquals("纯棉T恤", firstName(list));
	}

	private static ProductConditionBean condition(String key, String value) {
		ProductConditionBean b = new ProductConditionBean();
		b.setAttributeKey(key);
		b.setAttributeValue(value);
		return b;
	}
}
