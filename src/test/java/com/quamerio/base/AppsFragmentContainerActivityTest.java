package com.quamerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.layout2.Home_PageLayout2Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A tab's container (as the tab bar layouts start one per tab): it builds the root fragment the
 * intent names and shows it under the tab's title.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsFragmentContainerActivityTest {

	@Test
	public void theContainerShowsTheRootFragmentTheIntentNames() {
		Intent intent = new Intent();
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
}
