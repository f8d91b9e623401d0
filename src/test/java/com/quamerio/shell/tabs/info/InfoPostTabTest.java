/*
 * Tests the post tab's layouts 1 and 7 against the backend. For each layout it opens the tab,
 * waits for a known post, and calls the poster from the list row. It then opens the post and calls
 * again from the detail's button. A second test checks that a search word narrows the list to one
 * matching post. Every step goes through InfoTabTest's helpers, which idle the main looper so
 * backend replies land before each assertion.
 */
package com.quamerio.shell.tabs.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The posts tabs (data.info's Photo-Info-Tab-Level1 as LynxPhoto_Info_Post_Tab, layouts 1 and 7):
 * the tab's posts (mctab_searchPhotoInfo), a post's detail, and calling the poster from the list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoPostTabTest extends InfoTabTest {

	/**
	 * Builds the fragment class name from the layout number, so "7" gives
	 * LynxPhoto_Info_Post_TabLayout7Fragment under the post tab package, and opens it with the
	 * fixed system tab name.
	 */
	private static AppsFragmentActivity open(String layout, String tabId) {
		return openTab("lynxphoto_info_post_tab.layout" + layout + ".LynxPhoto_Info_Post_TabLayout" + layout + "Fragment",
				tabId, "Photo-Info-Tab-Level1");
	}

	@Test
	public void postsListCallThePosterAndOpenAPost() throws Exception {
		// Each row holds the layout, the tab id, a post title expected on screen, and the tel:
		// address that its call must carry.
		String[][] tabs = {{"1", "1022", "出闲置自行车", "tel:13800000001"}, {"7", "1023", "出售儿童推车", "tel:13800000003"}};
		for (String[] t : tabs) {
			final AppsFragmentActivity tab = open(t[0], t[1]);
			final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
			waitForText(tab, t[2]);
			shot(tab, "posts-layout" + t[0]);
			int row = -1;
			// The scan starts past the header views so only post rows are searched; if several
			// rows hold the title, the last one wins.
			for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(t[2])) {
					row = i;
				}
			}
			// Pressing the row's phone view must start a call intent, checked on the next two
			// lines, without opening the post.
			LynxHomeTest.pressShown(tab.getWindow().getDecorView(), list.getChildAt(row).findViewById(R.id.level2_layout6_tel));
			Intent call = shadowOf(tab).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(t[3], call.getData().toString());
			// performItemClick wants the adapter position, so the child index is shifted by the
			// first visible position; headers are already counted in the child index.
			list.performItemClick(list.getChildAt(row), row + list.getFirstVisiblePosition(), 0);
			// Opening a post pushes a new fragment, so the wait ends once the top fragment is no
			// longer the tab's root.
			waitFor("the post, layout " + t[0], new Condition() {
				public boolean holds() {
					return top(tab) != tab.rootFragment;
				}
			});
			waitForText(tab, t[2]);
			shot(tab, "posts-layout" + t[0] + "-detail");
			// the post's call button, by its word
			TextView call2 = (TextView) top(tab).getView().findViewById(R.id.sq_phone);
			// The button must carry the app's call string, so relabelling it breaks this check.
			assertEquals(tab.getString(R.string.info_call), call2.getText().toString());
			LynxHomeTest.pressShown(tab.getWindow().getDecorView(), call2);
			// The detail's call must dial the same address as the list row's call did.
			assertEquals(t[3], shadowOf(tab).getNextStartedActivity().getData().toString());
		}
	}

	@Test
	public void searchFindsThePostsOfTheWord() throws Exception {
		final AppsFragmentActivity tab = open("1", "1022");
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitForText(tab, "出闲置自行车");
		((EditText) tab.rootFragment.getView().findViewById(R.id.ed_search_le2)).setText("健身");
		tab.rootFragment.getView().findViewById(R.id.search_le2).performClick();
		waitFor("the posts of the word", new Condition() {
			public boolean holds() {
				return rows(list) == 1 && texts(list).contains("转让健身卡");
			}
		});
	}
}
