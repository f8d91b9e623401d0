/*
 * Walks the three-level information tab from top categories to an article. It opens the second top
 * category and switches its chooser bar to the second sub category. It then opens that sub
 * category's second article. Each step waits for text from the server before the next click.
 */
package com.quamerio.shell.tabs.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The information tab of three levels (data.info's Photo-Info-Tab-Level3, layout 1): the top
 * categories (infotab_getCategoryL1), a top category's sub categories in the chooser bar
 * (tabs_getPhotoInfoTabCategoryFromL1toL2) over the articles of the chosen one
 * (tabs_getPhotoInfoTabFromL2ToL1), and an article (tabs_getPhotoInfoTab).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoLevel3Test extends InfoTabTest {

	@Test
	public void categoryTreeLeadsToAnArticle() throws Exception {
		final AppsFragmentActivity tab = openTab("photo_info_tab_level3.layout1.Photo_Info_Tab_Level3Layout1Fragment",
				"1049", "Photo-Info-Tab-Level3");
		final ListView top = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
		waitFor("the top categories", new Condition() {
			public boolean holds() {
				// Exactly two top categories must load.
				return rows(top) == 2;
			}
		});
		shot(tab, "level3-layout1");
		// Opens the second top category after the headers.
		top.performItemClick(null, top.getHeaderViewsCount() + 1, 0);
		waitForText(tab, "书法");
		// The sub-category screen is kept so the wait below can see the article's screen replace
		// it.
		final AppsFragment chooser = top(tab);
		final ListView list = (ListView) chooser.getView().findViewById(R.id.layout1_listView);
		waitForText(tab, "书法入门");
		shot(tab, "level3-layout1-sub");
		// the right arrow of the chooser bar selects the second sub category
		ViewGroup bar = (ViewGroup) chooser.getView().findViewById(R.id.appschooseView);
		bar.getChildAt(2).performClick();
		waitForText(tab, "国画入门");
		// Opens the second article of the chosen sub category.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		waitFor("the article", new Condition() {
			public boolean holds() {
				return top(tab) != chooser;
			}
		});
		waitForText(tab, "国画赏析");
		shot(tab, "level3-layout1-detail");
	}
}
