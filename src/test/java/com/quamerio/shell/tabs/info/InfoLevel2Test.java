/*
 * Exercises the two-level information tabs across their eight layouts against a local backend,
 * whose data one test extends and restores. The shared helpers chain into one path. open picks the
 * layout's fragment, and waitForRows waits for a visible list with an exact row count. openArticle
 * presses the row showing a title and waits for a new top fragment. layout8Article chains these to
 * reach layout 8's article for the share, comment, collect and reading tests. Tests that press by
 * touch fix a 360dp by 640dp xhdpi screen, because pressShown touches at shown coordinates.
 */
package com.quamerio.shell.tabs.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.database.SQCollectDao;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.views.AppsChooseView;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentCommentIormation;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentDetailIormation;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentIormation;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutDetailBaseFragmentt;
import com.quamerio.shell.tabs.photo_info_tab_level2.layout3.Photo_Info_Tab_Level2Layout3InfoListFragment;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Information tabs of two levels (data.info's Photo-Info-Tab-Level2): the tab's categories
 * (tabs_getPhotoInfoTabCategory), a category's articles (tabs_getPhotoInfoTabFromL2ToL1), and an
 * article. Layouts 1, 2 and 4 show the categories in a chooser bar above the list; layouts 3, 5, 6
 * and 7 list the categories and open a category's list; layout 8 lists them (BusinessAdapter) and a
 * touch on one opens its information list, which lists the category's articles. Its article's
 * 分享 opens the share chooser, 评论 and 查看全部评论 its comments, and 收藏 keeps it for a member
 * (a second touch drops it), each by a touch at its centre; opened again, it shows one reading
 * more (浏览数).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoLevel2Test extends InfoTabTest {

	/**
	 * Builds the fragment path from the layout number, as
	 * photo_info_tab_level2.layoutN.Photo_Info_Tab_Level2LayoutNFragment.
	 */
	private static AppsFragmentActivity open(String layout, String tabId) {
		return openTab("photo_info_tab_level2.layout" + layout + ".Photo_Info_Tab_Level2Layout" + layout + "Fragment",
				tabId, "Photo-Info-Tab-Level2");
	}

	private static void waitForRows(final ListView list, final int n, String what) throws Exception {
		waitFor(what, new Condition() {
			public boolean holds() {
				// Both visibility and count must hold, so rows in a hidden list do not count.
				return list.getVisibility() == View.VISIBLE && rows(list) == n;
			}
		});
	}

	private static void openArticle(final AppsFragmentActivity tab, ListView list, String title, String shot)
			throws Exception {
		// The top before the press lets the wait notice the article's screen by the top changing.
		final AppsFragment before = top(tab);
		// a finger at the centre of the title's row
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), LynxHomeTest.rowWithText(list, title));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the click the list posts after the press
		// The title waited for next confirms the article itself, not just some new screen.
		waitFor("the article of " + shot, new Condition() {
			public boolean holds() {
				return top(tab) != before;
			}
		});
		waitForText(tab, title);
		shot(tab, shot);
	}

	@Test
	public void chooserSwitchesCategoryAndOpensAnArticle() throws Exception {
		// Each pair is a layout and tab id, for the layouts with a chooser bar above the list.
		String[][] tabs = {{"1", "1041"}, {"2", "1042"}, {"4", "1044"}};
		for (String[] t : tabs) {
			AppsFragmentActivity tab = open(t[0], t[1]);
			View root = tab.rootFragment.getView();
			ListView list = (ListView) root.findViewById(R.id.layout2_listView);
			waitForRows(list, 2, "the first category's articles, layout " + t[0]);
			waitForText(tab, "新闻");
			shot(tab, "level2-layout" + t[0]);
			AppsChooseView chooser = (AppsChooseView) root.findViewById(R.id.appschooseView);
			// the right arrow selects the next category, whose articles replace the list
			((android.view.ViewGroup) chooser).getChildAt(2).performClick();
			waitForText(tab, "活动·活动一");
			// The same list object now holds the next category's two articles.
			assertEquals(2, rows(list));
			openArticle(tab, list, "活动·活动一", "level2-layout" + t[0] + "-detail");
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 phone that pressShown touches
	public void categoryListOpensTheCategoryAndAnArticle() throws Exception {
		String[][] tabs = {{"3", "1043"}, {"5", "1045"}, {"6", "1046"}, {"7", "1047"}};
		for (String[] t : tabs) {
			final AppsFragmentActivity tab = open(t[0], t[1]);
			ListView categories = (ListView) tab.rootFragment.getView().findViewById(R.id.level2_listView);
			waitForRows(categories, 3, "the categories, layout " + t[0]);
			shot(tab, "level2-layout" + t[0]);
			if (!t[0].equals("5")) { // the category row's arrow (the skin's icon-arrow-01): small, at the row's end
				View arrow = categories.getChildAt(categories.getHeaderViewsCount()).findViewById(R.id.imageView1);
				// Both sides must be at most 48 pixels and start past x=600. On the 720-pixel-wide
				// screen this puts the arrow in the row's last 120 pixels.
				assertTrue("layout " + t[0] + "'s arrow: " + arrow.getWidth() + "x" + arrow.getHeight() + " at " + arrow.getLeft(),
						arrow.getWidth() <= 48 && arrow.getHeight() <= 48 && arrow.getLeft() > 600);
			}
			// Opens the first category after the headers.
			categories.performItemClick(null, categories.getHeaderViewsCount(), 0);
			waitFor("the category's list, layout " + t[0], new Condition() {
				public boolean holds() {
					// Requires the new top's view to hold a listView, since the fragment may be on
					// top before the list is there.
					return top(tab) != tab.rootFragment && top(tab).getView().findViewById(R.id.listView) != null;
				}
			});
			ListView list = (ListView) top(tab).getView().findViewById(R.id.listView);
			waitForRows(list, 2, "the category's articles, layout " + t[0]);
			shot(tab, "level2-layout" + t[0] + "-list");
			if (t[0].equals("6")) { // the row's 拨打电话 calls
				LynxHomeTest.pressShown(tab.getWindow().getDecorView(), list.getChildAt(list.getHeaderViewsCount())
						.findViewById(R.id.level2_layout6_tel));
				// Read straight after the press with no wait, so the call must already have
				// started an activity.
				assertEquals(Intent.ACTION_CALL, shadowOf(tab).getNextStartedActivity().getAction());
			}
			// The first category of each of these layouts holds 新闻·新闻一.
			openArticle(tab, list, "新闻·新闻一", "level2-layout" + t[0] + "-detail");
		}
	}

	/** Runs in the default sandbox, as the other tests that add rows to the stand-in's data. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void aFailedNextPageLeavesTheCategorysArticles() throws Exception {
		// The backend must run before its store is read or changed.
		BackendServer.ensureStarted();
		JSONObject news = BackendServer.store().find("posts", "id", "pi0032");
		for (int i = 0; i < 9; i++) { // layout 3's 新闻 with eleven articles, a second page
			JSONObject more = Store.copy(news);
			// Each copy drops its id and gets its own title. The batch tag lets the finally block
			// remove exactly these rows.
			more.remove("id");
			more.put("title", "新闻·更多" + i);
			more.put("batch", "nextPage");
			BackendServer.store().add("posts", more);
		}
		// The finally block removes the added rows even when a wait fails, so later tests in the
		// same sandbox see the original data.
		try {
			final AppsFragmentActivity tab = open("3", "1043");
			ListView categories = (ListView) tab.rootFragment.getView().findViewById(R.id.level2_listView);
			waitForRows(categories, 3, "the categories");
			categories.performItemClick(null, categories.getHeaderViewsCount(), 0);
			waitFor("the category's list", new Condition() {
				public boolean holds() {
					return top(tab) != tab.rootFragment && top(tab).getView().findViewById(R.id.listView) != null;
				}
			});
			ListView list = (ListView) top(tab).getView().findViewById(R.id.listView);
			// Ten rows is the first page; the extra articles belong to a second page.
			waitForRows(list, 10, "the first page");
			// The fragment on top is the category's list, checked against the level-two detail
			// base class.
			failNextPageKeepsTenRows(top(tab), Photo_Info_Tab_Level2LayoutDetailBaseFragmentt.class, list);
		} finally {
			BackendServer.store().remove("posts", "batch", "nextPage");
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 phone that pressShown touches
	public void layout8OpensACategoryAndAnArticleWithItsCommentCount() throws Exception {
		waitForText(layout8Article(), "评论数 : 1"); // the one comment the stand-in keeps for it
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theArticleOpenedAgainShowsOneReadingMore() throws Exception {
		final AppsFragmentActivity tab = layout8Article(); // its detail, 浏览数 with it, has come
		// Text such as "浏览数 : N", taken once the detail has loaded.
		String first = ((TextView) top(tab).getView().findViewById(R.id.sq_level1_layout1_textview_read_time)).getText().toString();
		touch(tab, R.id.backButton_layout, null); // the navigation bar's back
		waitFor("the category's list again", new Condition() {
			public boolean holds() {
				// The category's list is recognised by its class.
				return top(tab) instanceof Home_PageLayaoutBaseLynxFragmentIormation;
			}
		});
		openArticle(tab, (ListView) top(tab).getView().findViewById(R.id.layout2_listView), "活动·活动一", "level2-layout8-detail-again");
		// Parses the number after the "浏览数 : " prefix and expects one more. For example, a first
		// reading of "浏览数 : 5" must become "浏览数 : 6".
		waitForText(tab, "浏览数 : " + (Integer.parseInt(first.substring("浏览数 : ".length())) + 1));
	}

	/** Layout 8's 活动, its article 活动·活动一 with its latest comment, each by a touch on a 720x1280 phone. */
	private static AppsFragmentActivity layout8Article() throws Exception {
		// Layout 8 is opened with tab id 1048.
		final AppsFragmentActivity tab = open("8", "1048");
		ListView categories = (ListView) tab.rootFragment.getView().findViewById(R.id.listView_layou1);
		waitForRows(categories, 3, "the categories, layout 8");
		shot(tab, "level2-layout8");
		// Child 1 is taken as the 活动 row, and the assertion below checks its text before the
		// press.
		View row = categories.getChildAt(1);
		assertEquals("活动", ((TextView) row.findViewById(R.id.textView)).getText().toString());
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), row);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor("the category's list", new Condition() {
			public boolean holds() {
				return top(tab) instanceof Home_PageLayaoutBaseLynxFragmentIormation;
			}
		});
		// The chosen category's name reaches the list fragment in its arguments under "inforName".
		assertEquals("活动", top(tab).getArguments().getString("inforName"));
		waitForText(tab, "活动·活动一"); // the category's articles
		waitForText(tab, "活动·活动二");
		shot(tab, "level2-layout8-list");
		ListView list = (ListView) top(tab).getView().findViewById(R.id.layout2_listView);
		// once loaded the 下拉刷新 header, the list's first row, folds away
		assertEquals(0, list.getChildAt(0).getHeight());
		openArticle(tab, list, "活动·活动一", "level2-layout8-detail");
		// The comment section's button shows that the article's detail has loaded in full.
		waitForText(tab, "查看全部评论");
		return tab;
	}

	/** A finger at the centre of the article's control (its id, or the view showing its text). */
	private static void touch(AppsFragmentActivity tab, int id, String text) {
		View screen = tab.getWindow().getDecorView();
		// An id of 0 looks the view up by its text; any other id finds the view by id and ignores
		// the text.
		LynxHomeTest.pressShown(screen, id != 0 ? screen.findViewById(id) : LynxHomeTest.shownWithText(screen, text));
	}

	private static void waitForComments(final AppsFragmentActivity tab) throws Exception {
		waitFor("the comments", new Condition() {
			public boolean holds() {
				return top(tab) instanceof Home_PageLayaoutBaseLynxFragmentCommentIormation;
			}
		});
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theArticlesShareOpensTheShareChooser() throws Exception {
		final AppsFragmentActivity tab = layout8Article();
		touch(tab, R.id.zixu_share, null);
		waitFor("the share chooser", new Condition() {
			public boolean holds() {
				// peek leaves the intent queued so the assertion can take it with
				// getNextStartedActivity.
				return shadowOf(tab).peekNextStartedActivity() != null;
			}
		});
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(tab).getNextStartedActivity().getAction());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theArticlesCommentOpensItsComments() throws Exception {
		AppsFragmentActivity tab = layout8Article();
		touch(tab, R.id.zixu_comment, null);
		waitForComments(tab);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void theArticlesAllCommentsButtonOpensItsComments() throws Exception {
		AppsFragmentActivity tab = layout8Article();
		touch(tab, 0, "查看全部评论");
		waitForComments(tab);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aMembersCollectKeepsTheArticleAndASecondTouchDropsIt() throws Exception {
		AppsFragmentActivity tab = layout8Article();
		// Marks the user as logged in through the local config before the first collect touch.
		AppsLocalConfig.saveConfig(tab, "MicroMallloginFile", "IsLogin", true, 2, true);
		// The article's id is read from the detail fragment's own field.
		String id = ((Home_PageLayaoutBaseLynxFragmentDetailIormation) top(tab)).id;
		assertFalse(SQCollectDao.defaultDao().isCollected(tab, id));
		touch(tab, R.id.zixu_collect, null);
		// Checked straight after the touch with no wait, so collecting must be stored
		// synchronously.
		assertTrue(SQCollectDao.defaultDao().isCollected(tab, id));
		// The latest dialog must show 收藏成功 here, and 已取消收藏 after the second touch.
		assertNotNull(LynxHomeTest.shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏成功"));
		touch(tab, R.id.zixu_collect, null);
		assertFalse(SQCollectDao.defaultDao().isCollected(tab, id));
		assertNotNull(LynxHomeTest.shownWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已取消收藏"));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void layout1sArticleSharesItsTitleAndLink() throws Exception {
		final AppsFragmentActivity tab = open("1", "1041");
		ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.layout2_listView);
		waitForRows(list, 2, "the first category's articles, layout 1");
		openArticle(tab, list, "新闻·新闻一", "level2-layout1-share");
		tab.findViewById(R.id.sharedButton).performClick();
		waitFor("the share chooser", new Condition() {
			public boolean holds() {
				return shadowOf(tab).peekNextStartedActivity() != null;
			}
		});
		// The chooser wraps the send intent under EXTRA_INTENT. Its EXTRA_TEXT is the title, a
		// space and the article's share link.
		Intent send = shadowOf(tab).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("新闻·新闻一 http://127.0.0.1:18080/quamerio/linkPage.action?id=share-pi0024",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void layout3sCategoryListLivesThroughATurnOfTheScreen() throws Exception {
		final AppsFragmentActivity tab = open("3", "1043");
		ListView categories = (ListView) tab.rootFragment.getView().findViewById(R.id.level2_listView);
		waitForRows(categories, 3, "the categories, layout 3");
		categories.performItemClick(null, categories.getHeaderViewsCount(), 0);
		waitFor("the category's list", new Condition() {
			public boolean holds() {
				return top(tab) instanceof Photo_Info_Tab_Level2Layout3InfoListFragment;
			}
		});
		// the screen turns: the system keeps the tab's state and builds the tab again from it
		Bundle state = new Bundle();
		// onSaveInstanceState is called by reflection to fill the bundle as the system would.
		ReflectionHelpers.callInstanceMethod(tab, "onSaveInstanceState", ClassParameter.from(Bundle.class, state));
		// A new container activity is built from the same intent and set up with the saved state.
		AppsFragmentActivity turned = Robolectric.buildActivity(AppsFragmentContainerActivity.class, tab.getIntent())
				.setup(state).get();
		// The rebuilt tab must show its categories again.
		waitForText(turned, "公告"); // the tab's categories
	}
}
