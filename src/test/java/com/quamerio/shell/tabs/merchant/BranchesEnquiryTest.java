/*
 * Opens the map layouts of Branches-Enquiry, checks that the markers sit at the branches'
 * longitudes, and opens a branch from the map pop-up. The list layout is then opened, waits for
 * three rows and opens the second one. In each case the test waits for a phone number that appears
 * only on the branch's own page.
 */
package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.info.InfoTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Branches-Enquiry: the map layouts (1 and 4) mark every branch of the tab (tabs_getAllBranchInfo)
 * and their pop-up opens the branch's page; the list layout (2) lists them and a row opens the
 * branch's page.
 */
@RunWith(RobolectricTestRunner.class)
public class BranchesEnquiryTest extends InfoTabTest {

	@Test
	public void mapsMarkTheBranchesAndOpenOne() throws Exception {
		// Layouts 1 and 4 share the map checks; layout 2 is a list and has its own test.
		String[][] tabs = { { "branches_enquiry.layout1.Branches_EnquiryLayout1Fragment", "1010" },
				{ "branches_enquiry.layout4.Branches_EnquiryLayout4Fragment", "1012" } };
		for (String[] t : tabs) {
			final AppsFragmentActivity tab = openTab(t[0], t[1], "Branches-Enquiry");
			waitForText(tab, "天河总店");
			// The map view is found by its class, because the test does not rely on a resource id
			// for it.
			MapView map = AboutMerchantMapTest.find(tab.rootFragment.getView(), MapView.class);
			// The markers are taken from the last overlay added to the map, so any other overlays
			// must be added before it.
			ItemizedOverlay<?> marks = (ItemizedOverlay<?>) map.getOverlays().get(map.getOverlays().size() - 1);
			// Longitudes are in millionths of a degree, and the delta of 10 allows a rounding of
			// at most 0.00001 degree; item 0 and item 2 are the first and third branches.
			assertEquals(113264400, marks.getItem(0).getPoint().getLongitudeE6(), 10);
			assertEquals(113930000, marks.getItem(2).getPoint().getLongitudeE6(), 10);
			// Clicking the pop-up must open the branch's page, which shows that branch's phone
			// number.
			map.findViewById(R.id.popview).performClick();
			waitForText(tab, "020-66660001");
		}
	}

	@Test
	public void listsTheBranchesAndOpensOne() throws Exception {
		final AppsFragmentActivity tab = openTab("branches_enquiry.layout2.Branches_EnquiryLayout2Fragment", "1011", "Branches-Enquiry");
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitFor("three branches", new Condition() {
			public boolean holds() {
				// The adapter is set only after the data arrives, so null is checked before
				// counting rows without headers and footers.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3;
			}
		});
		// The header count plus 1 selects the second branch's row, and its phone number differs
		// from the one checked on the map.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		waitForText(tab, "020-66660002");
	}
}
