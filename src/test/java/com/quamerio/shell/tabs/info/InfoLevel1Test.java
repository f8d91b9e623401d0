/*
 * Checks the one-level information tabs in several scenarios. It covers the first page of ten
 * rows, the footer adding the remaining two, opening an article and sharing it, and a failed next
 * page. It also covers each other layout opening a detail screen, and the empty view for a tab
 * with no articles. Every test opens a tab with openTab and acts only after waitFor sees the list
 * or top fragment change, since server replies arrive asynchronously.
 */
package com.quamerio.shell.tabs.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.photo_info_tab_level1.base.Photo_Info_Tab_Level1LayoutBaseFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Information tabs of one level (data.info's Photo-Info-Tab-Level1, layouts 1 to 6): the tab's
 * articles come a page of ten at a time (tabs_getPhotoInfoTabList), the footer loads the next
 * page, a row opens the article (tabs_getPhotoInfoTab) and its share button shares it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoLevel1Test extends InfoTabTest {

	@Test
	public void listPagesOpensTheArticleAndSharesIt() throws Exception {
		final AppsFragmentActivity tab = openTab("photo_info_tab_level1.layout1.Photo_Info_Tab_Level1Layout1Fragment",
				"1002", "Photo-Info-Tab-Level1");
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitFor("the first page", new Condition() {
			public boolean holds() {
				// Exactly ten rows is one full page.
				return rows(list) == 10;
			}
		});
		shot(tab, "level1-layout1");
		// the footer asks for the next page, the last one
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		// The footer sits at the adapter's last position, because a.getCount() counts headers and
		// footers too. Building that view and clicking it asks for the next page.
		a.getView(a.getCount() - 1, null, list).performClick();
		waitFor("the second page", new Condition() {
			public boolean holds() {
				// Twelve rows means the second page added two.
				return rows(list) == 12;
			}
		});
		// Position headers + 1 is the second article. The null view and id 0 leave only the
		// position to choose the row.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		waitForText(tab, "会员日活动预告");
		shot(tab, "level1-layout1-detail");
		tab.findViewById(R.id.sharedButton).performClick();
		waitFor("the share chooser", new Condition() {
			public boolean holds() {
				Intent next;
				// Drains every started activity and returns true at the first chooser, or false
				// once the queue is empty. A later poll therefore sees only activities started
				// after this one.
				while ((next = shadowOf(tab).getNextStartedActivity()) != null) {
					if (Intent.ACTION_CHOOSER.equals(next.getAction())) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void aFailedNextPageKeepsTheLoadedList() throws Exception {
		AppsFragmentActivity tab = openTab("photo_info_tab_level1.layout1.Photo_Info_Tab_Level1Layout1Fragment", "1002",
				"Photo-Info-Tab-Level1");
		final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitFor("the first page", new Condition() {
			public boolean holds() {
				return rows(list) == 10;
			}
		});
		// Called only after the first ten rows are shown. It gets the root fragment, its base
		// class and the list.
		failNextPageKeepsTenRows(tab.rootFragment, Photo_Info_Tab_Level1LayoutBaseFragment.class, list);
	}

	@Test
	public void eachLayoutListsAndOpensItsArticles() throws Exception {
		// Each row is a tab id, a layout number and a title its detail screen must show.
		String[][] tabs = {{"1036", "2", "茶艺讲座"}, {"1037", "3", "新书推荐"}, {"1038", "4", "经典菜品"},
				{"1039", "5", "健康讲座"}, {"1040", "6", "旅行路线"}};
		for (String[] t : tabs) {
			final AppsFragmentActivity tab = openTab("photo_info_tab_level1.layout" + t[1]
					+ ".Photo_Info_Tab_Level1Layout" + t[1] + "Fragment", t[0], "Photo-Info-Tab-Level1");
			final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
			waitFor("the articles of layout " + t[1], new Condition() {
				public boolean holds() {
					// Two rows are enough to show the list loaded for every layout.
					return rows(list) >= 2;
				}
			});
			shot(tab, "level1-layout" + t[1]);
			// The first article after the headers.
			list.performItemClick(null, list.getHeaderViewsCount(), 0);
			waitFor("the detail of layout " + t[1], new Condition() {
				public boolean holds() {
					return top(tab) != tab.rootFragment;
				}
			});
			waitForText(tab, t[2]);
			shot(tab, "level1-layout" + t[1] + "-detail");
			// The detail screen is recognised by "Detail" in the top fragment's simple class name,
			// with the full name as the failure message.
			assertTrue(top(tab).getClass().getName(), top(tab).getClass().getSimpleName().contains("Detail"));
		}
	}

	@Test
	public void tabWithoutArticlesShowsTheEmptyView() throws Exception {
		// Tab id 9999 gets an empty reply.
		AppsFragmentActivity tab = openTab("photo_info_tab_level1.layout1.Photo_Info_Tab_Level1Layout1Fragment", "9999",
				"Photo-Info-Tab-Level1");
		final View root = tab.rootFragment.getView();
		// the layout shows both views until the server's empty reply hides the list
		waitFor("the list hidden", new Condition() {
			public boolean holds() {
				return root.findViewById(R.id.listView).getVisibility() == View.GONE;
			}
		});
		// Once the list is gone, the empty view must be the one shown.
		assertEquals(View.VISIBLE, root.findViewById(R.id.emptyview_base).getVisibility());
	}
}
