/*
 * Opens each About-Merchant layout under its own tab id and waits for the company's name to
 * appear. A second test checks that layout 2 shows the name again after a failed refresh, followed
 * by a pause and a resume of the activity.
 */
package com.quamerio.shell.tabs.merchant;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.shell.tabs.about_merchant.layout2.About_MerchantLayout2Fragment;
import com.quamerio.shell.tabs.info.InfoTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * About-Merchant, the company page (layouts 1, 2 and 4 of data.info): the tab's company comes
 * from tabs_getAboutMerchant and its name shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutMerchantTest extends InfoTabTest {

	@Test
	public void showsTheCompany() throws Exception {
		// Each pair is the fragment class under the tab package, then the tab id it is opened
		// under; ids 1001, 1004 and 1006 select the three layouts.
		String[][] tabs = { { "about_merchant.layout1.About_MerchantLayout1Fragment", "1001" },
				{ "about_merchant.layout2.About_MerchantLayout2Fragment", "1004" },
				{ "about_merchant.layout4.About_MerchantLayout4Fragment", "1006" } };
		for (String[] t : tabs) {
			// The third argument is the tab type, the same for all three layouts.
			AppsFragmentActivity tab = openTab(t[0], t[1], "About-Merchant");
			waitForText(tab, "国学联文化有限公司");
		}
	}

	@Test
	public void layout2ShowsTheCompanyAgainWhenShownAgainAfterARefreshFailed() throws Exception {
		// Waiting for the name first ensures the failure below hits a page that had already
		// loaded.
		AppsFragmentActivity tab = openTab("about_merchant.layout2.About_MerchantLayout2Fragment", "1004", "About-Merchant");
		waitForText(tab, "国学联文化有限公司");
		((About_MerchantLayout2Fragment) tab.rootFragment).httpRequestDidFail(null, null); // a pull down without network
		// The pause and resume go through the instrumentation so the activity's lifecycle
		// callbacks run as they would on a device.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(tab); // the user leaves the app
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(tab); // and comes back
		// The name must still be shown, so the failed request must not clear what the page already
		// holds.
		waitForText(tab, "国学联文化有限公司");
	}
}
