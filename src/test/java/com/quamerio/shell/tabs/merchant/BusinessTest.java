/*
 * Opens the Business list layout under id 1090 and checks that its list has no entries at all.
 */
package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.info.InfoTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Business, layout 1 (a tab data.info does not list, so under an id of its own): the tab opens its
 * list of entries; it fills the list from nothing it receives, so the list stays empty.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTest extends InfoTabTest {

	@Test
	public void opensAnEmptyList() throws Exception {
		// Id 1090 has no entry in data.info, so the tab gets no items to show.
		AppsFragmentActivity tab = openTab("business.layout1.BusinessFragment", "1090", "Business");
		ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView_layou1);
		// The adapter's count of 0 covers header and footer rows as well, so the list has none.
		assertEquals(0, list.getAdapter().getCount());
	}
}
