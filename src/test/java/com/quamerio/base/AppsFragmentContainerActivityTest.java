package com.quamerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.HomeLayouts;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.home_page.layout2.Home_PageLayout2Fragment;
import com.quamerio.shell.tabs.info.InfoTabTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tab's container (as the tab bar layouts start one per tab): it builds the root fragment the
 * intent names and shows it under the tab's title; its title bar's share button is the one of
 * the detail on top.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsFragmentContainerActivityTest extends InfoTabTest {

	@After
	public void shippedDataInfoAgain() throws Exception {
		// Runs after every test, so the layout chosen by HomeLayouts.use does not carry into later
		// tests.
		HomeLayouts.restore();
	}

	@Test
	public void theContainerShowsTheRootFragmentTheIntentNames() {
		Intent intent = new Intent();
		// The fragment extra is the class the container builds as rootFragment; customizedTabId is
		// expected in the fragment's info, and title in the title bar.
		intent.putExtra("fragment", Home_PageLayout2Fragment.class.getName());
		intent.putExtra("customizedTabId", "1000");
		intent.putExtra("sysTabName", "Home-Page");
		intent.putExtra("homePage", "layout2");
		intent.putExtra("title", "首页");
		AppsFragmentContainerActivity container = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().get();

		assertTrue(container.rootFragment instanceof Home_PageLayout2Fragment);
		assertTrue(container.rootFragment.isResumed());
		assertEquals("1000", container.rootFragment.fragmentInfo.getCustomizeTabId());
		assertEquals("首页", ((TextView) container.findViewById(R.id.titleTextView)).getText().toString());
	}

	@Test
	public void eachDetailSharesWithTheButtonAndTheHomesButtonCallsNoClosedOne() throws Exception {
		backend.BackendServer.ensureStarted();
		HomeLayouts.use(RuntimeEnvironment.getApplication(), "layout3");
		Intent intent = HomeLayouts.homeIntent(RuntimeEnvironment.getApplication());
		final AppsFragmentContainerActivity home = (AppsFragmentContainerActivity) Robolectric
				.buildActivity(HomeLayouts.activityOf(intent), intent).setup().visible().get();
		HomeLayouts.settle(300);
		assertFalse("the home offers no share", home.findViewById(R.id.sharedButton).isShown());
		home.rootFragment.getView().findViewById(R.id.homepage3_nar3).performClick(); // 资讯
		HomeLayouts.settle(300);
		final AppsFragment tab = top(home);
		final ListView list = (ListView) tab.getView().findViewById(R.id.listView);
		// Waits until the tab's list shows at least the two articles clicked below.
		waitFor("the articles", new Condition() {
			public boolean holds() {
				return rows(list) >= 2;
			}
		});
		String[] titles = {"本周新品上市", "会员日活动预告"};
		for (int row = 0; row < 2; row++) { // the first detail and the next
			// List positions include header views, so the row index is offset by the header count.
			list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
			waitForText(home, titles[row]); // tabs_getPhotoInfoTab
			View share = home.findViewById(R.id.sharedButton);
			assertTrue("share on detail " + row, share.isShown() && share.isEnabled());
			LynxHomeTest.pressShown(home.getWindow().getDecorView(), share);
			// getNextStartedActivity removes each intent it returns, so this keeps polling past
			// other started activities until a chooser appears.
			waitFor("the share chooser", new Condition() {
				public boolean holds() {
					Intent next = shadowOf(home).getNextStartedActivity();
					return next != null && Intent.ACTION_CHOOSER.equals(next.getAction());
				}
			});
			// Back closes the detail and returns to the list for the next row.
			home.findViewById(R.id.backButton_layout).performClick();
			HomeLayouts.settle(100);
		}
		// A further back leaves the news tab, and the root fragment is on top again.
		home.findViewById(R.id.backButton_layout).performClick();
		HomeLayouts.settle(100);
		assertEquals(home.rootFragment, top(home));
		// The test passes if this click throws nothing now that both details are closed.
		home.findViewById(R.id.sharedButton).performClick(); // calls no listener of a closed detail
	}
}
