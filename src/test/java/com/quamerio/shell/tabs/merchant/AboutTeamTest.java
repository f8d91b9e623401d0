/*
 * Opens the About-Team tab, waits for a known member's name, then waits until the list holds
 * exactly three member rows.
 */
package com.quamerio.shell.tabs.merchant;

import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.info.InfoTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * About-Team, layout 1: the tab's team members (tabs_getAboutTeamByPage) are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTeamTest extends InfoTabTest {

	@Test
	public void listsTheTeam() throws Exception {
		AppsFragmentActivity tab = openTab("about_team.layout1.About_TeamLayout1Fragment", "1009", "About-Team");
		// The list is looked up before the wait so the condition can poll it on each check.
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitForText(tab, "张老师");
		waitFor("three members", new Condition() {
			public boolean holds() {
				// The adapter count includes header and footer rows, so they are subtracted; one
				// header plus three members plus one footer gives 5 - 1 - 1 = 3.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3;
			}
		});
	}
}
