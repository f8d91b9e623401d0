/*
 * Opens share tab 1052 through openTab, waits until the share layout is shown, and presses "more".
 * It then checks that the activity started is a system chooser whose wrapped send intent carries
 * the expected subject.
 */
package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.tabs.info.InfoTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Share, layout 1: the tab's share text and preview (tabs_getShareDetailbyCustomizetabId) are
 * shown and "more", touched at its centre under the preview, hands the text to the system share.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends InfoTabTest {

	@Test
	public void sharesThroughTheSystem() throws Exception {
		final AppsFragmentActivity tab = openTab("share.layout1.ShareLayout1Fragment", "1052", "Share");
		waitFor("the share page", new Condition() {
			public boolean holds() {
				return tab.rootFragment.getView().findViewById(R.id.share_layout1_re).isShown();
			}
		});
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), tab.rootFragment.getView().findViewById(R.id.more));
		// getNextStartedActivity gives null when nothing was started, so the press must start the
		// chooser synchronously. The real send intent sits inside the chooser under EXTRA_INTENT.
		Intent chooser = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("推荐一个学国学的好应用", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
