package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Business, layout 1: the tab opens its list of entries; it fills the list from nothing it
 * receives, so the list stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest extends MerchantTabTest {

	@Test
	public void opensAnEmptyList() throws Exception {
		AppsFragmentActivity tab = openTab("business.layout1.BusinessFragment", "1000", "Business");
		ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView_layou1);
		assertEquals(0, list.getAdapter().getCount());
	}
}
