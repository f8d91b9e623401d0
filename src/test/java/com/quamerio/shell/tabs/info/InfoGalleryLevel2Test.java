/*
 * Walks the two-level photo gallery tabs, layouts 1 and 2, from galleries to items to pictures to
 * zoom, each step clicking a view and then polling until a new screen is on top of the tab.
 * Helpers from InfoTabTest open the tab, find its top screen, count rows, wait and take
 * screenshots. The tests that add galleries or items to the server's store remove those rows again
 * in a finally block, matched by their customizeTabId, so that the rows do not leak into other
 * tests. Picture checks compare the colour of each pager page's bitmap, and paging checks click
 * the list adapter's last view.
 */
package com.quamerio.shell.tabs.info;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.guoxuelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * Photo gallery tabs of two levels (data.info's Photo-Gallery-Level2, layouts 1 and 2): the tab's
 * galleries by page (tabs_getPhotoGalleryLevel2ByPage), a gallery's items with their first
 * pictures (tabs_getFirstPictureInTheLevel2), an item's pictures (tabs_getPhotoGalleryLevel2)
 * and a picture to zoom.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoGalleryLevel2Test extends InfoTabTest {

	/**
	 * Waits until the top screen is no longer screen (null accepts any), its list has a row, and
	 * more children are laid out than headers, so a data row exists for getChildAt; it then looks
	 * the list up again.
	 */
	private static ListView waitForList(final AppsFragmentActivity tab, final AppsFragment screen, String what)
			throws Exception {
		waitFor(what, new Condition() {
			public boolean holds() {
				// The list is looked up on every poll because the top screen changes while the
				// test waits.
				ListView l = (ListView) top(tab).getView().findViewById(R.id.listView);
				return top(tab) != screen && l != null && rows(l) >= 1 && l.getChildCount() > l.getHeaderViewsCount();
			}
		});
		return (ListView) top(tab).getView().findViewById(R.id.listView);
	}

	/**
	 * Clicks the view with cellId inside the first laid-out row after the headers.
	 */
	private static void next(final AppsFragmentActivity tab, ListView list, int cellId) throws Exception {
		list.getChildAt(list.getHeaderViewsCount()).findViewById(cellId).performClick();
	}

	@Test
	public void galleriesItemsPicturesAndZoom() throws Exception {
		// The two arrays pair up by index: layout 1 with tab 1034 and layout 2 with tab 1035.
		String[] layouts = {"1", "2"};
		String[] tabIds = {"1034", "1035"};
		for (int i = 0; i < layouts.length; i++) {
			String l = layouts[i];
			final AppsFragmentActivity tab = openTab("photo_gallery_level2.layout" + l + ".Photo_Gallery_Level2Layout" + l
					+ "Fragment", tabIds[i], "Photo-Gallery-Level2");
			// With null as the previous screen, the tab's first list counts as soon as it has
			// rows.
			ListView galleries = waitForList(tab, null, "the galleries of layout " + l);
			waitForText(tab, "冬季新品");
			shot(tab, "gallery2-layout" + l);
			// Layout 1 is entered through a cell in the row, while layout 2 is entered through an
			// item click on the first position after the headers.
			if (l.equals("1")) {
				next(tab, galleries, R.id.photo_gallery_level2_layout1_relative1);
			} else {
				galleries.performItemClick(null, galleries.getHeaderViewsCount(), 0);
			}
			// Passing rootFragment requires that the items are on a new screen, not on the
			// galleries screen.
			ListView items = waitForList(tab, tab.rootFragment, "the items of layout " + l);
			waitForText(tab, "外套");
			shot(tab, "gallery2-layout" + l + "-items");
			// The items screen is kept so the next wait can tell when the pictures screen has
			// replaced it.
			final AppsFragment itemScreen = top(tab);
			next(tab, items, l.equals("1") ? R.id.photo_gallery_level2_layout1_detail_relative2
					: R.id.photo_gallery_level2_layout2_detail_relative2);
			final int pagerId = l.equals("1") ? R.id.show_photo_gallery_level2_layout1_detail_viewPager
					: R.id.photo_gallery_level2_layout2_show_detail_viewPager;
			// The item is expected to have three pictures, and at least one page must be laid out
			// before its child is clicked.
			waitFor("the pictures of the item", new Condition() {
				public boolean holds() {
					if (top(tab) == itemScreen) {
						return false;
					}
					ViewPager p = (ViewPager) top(tab).getView().findViewById(pagerId);
					return p.getAdapter() != null && p.getAdapter().getCount() == 3 && p.getChildCount() > 0;
				}
			});
			shot(tab, "gallery2-layout" + l + "-pictures");
			final AppsFragment pictures = top(tab);
			ViewPager pager = (ViewPager) pictures.getView().findViewById(pagerId);
			// A click on the first page opens the zoom screen.
			pager.getChildAt(0).performClick();
			waitFor("the zoom screen", new Condition() {
				public boolean holds() {
					return top(tab) != pictures;
				}
			});
			// The full class name is the failure message, while the check itself is made on the
			// simple name.
			assertTrue(top(tab).getClass().getName(), top(tab).getClass().getSimpleName().endsWith("Zoom_Fragment"));
		}
	}

	/** The colour of the picture a page of the pager shows, or null while it has none. */
	private static Integer colourOf(View page) {
		// Reads the pixel at (0, 0) of the page's background bitmap and returns null for any other
		// kind of drawable.
		Drawable d = ((AppsImageView) page).imageView.getBackground();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : null;
	}

	/** Opens the item's pictures from the items screen and waits until both pages show theirs. */
	private static ViewPager openTwoPictures(final AppsFragmentActivity tab, final AppsFragment itemScreen) throws Exception {
		// The row is built through the adapter, not taken from the laid-out children, so it does
		// not depend on the list having been laid out.
		ListView list = (ListView) itemScreen.getView().findViewById(R.id.listView);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.photo_gallery_level2_layout2_detail_relative1).performClick();
		waitFor("both pictures", new Condition() {
			public boolean holds() {
				if (top(tab) == itemScreen) {
					return false;
				}
				ViewPager p = (ViewPager) top(tab).getView().findViewById(R.id.photo_gallery_level2_layout2_show_detail_viewPager);
				// Both pages must be laid out and both must show a bitmap before their colours are
				// compared.
				return p.getChildCount() == 2 && colourOf(p.getChildAt(0)) != null && colourOf(p.getChildAt(1)) != null;
			}
		});
		return (ViewPager) top(tab).getView().findViewById(R.id.photo_gallery_level2_layout2_show_detail_viewPager);
	}

	/**
	 * An item's two pictures lie in different folders under the same file name: opened again, when
	 * both come from the picture cache, each page still shows its own picture. Runs in the default
	 * sandbox, as the other tests that add rows to the stand-in's data.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void picturesOfOneNameInTwoFoldersKeepTheirOwnPages() throws Exception {
		// Builds one gallery for tab 7135 whose item has two pictures named cover.png, one under
		// spring and one under winter.
		BackendServer.ensureStarted();
		JSONArray pictures = new JSONArray();
		pictures.add(BackendServer.baseUrl() + "/img/spring/cover.png");
		pictures.add(BackendServer.baseUrl() + "/img/winter/cover.png");
		// An ordered fastjson object keeps its keys in the order they are put.
		JSONObject item = new JSONObject(true);
		item.put("id", "pg7135-1");
		item.put("title", "衬衫");
		item.put("briefDescription", "衬衫的介绍");
		item.put("pictureArray", pictures);
		JSONArray items = new JSONArray();
		items.add(item);
		JSONObject g = new JSONObject(true);
		g.put("id", "pg7135");
		g.put("customizeTabId", "7135");
		g.put("category", "春季新品");
		g.put("categoryPicture", "");
		g.put("photoGalleryDetailVOList", items);
		// The row added here is removed in the finally block by its customizeTabId, 7135.
		BackendServer.store().add("photoGalleries", g);
		try {
			final AppsFragmentActivity tab = openTab("photo_gallery_level2.layout2.Photo_Gallery_Level2Layout2Fragment", "7135",
					"Photo-Gallery-Level2");
			ListView galleries = waitForList(tab, null, "the gallery");
			galleries.performItemClick(null, galleries.getHeaderViewsCount(), 0);
			waitForText(tab, "衬衫");
			final AppsFragment itemScreen = top(tab);
			openTwoPictures(tab, itemScreen);
			// Going back and waiting for the items screen means that the second opening loads both
			// pictures from the cache.
			tab.onBackPressed();
			waitFor("the items again", new Condition() {
				public boolean holds() {
					return top(tab) == itemScreen;
				}
			});
			ViewPager pager = openTwoPictures(tab, itemScreen);
			// Different colours at (0, 0) show that the two pages, whose file name is the same,
			// did not share a cached picture.
			assertNotEquals(colourOf(pager.getChildAt(0)), colourOf(pager.getChildAt(1)));
		} finally {
			BackendServer.store().remove("photoGalleries", "customizeTabId", "7135");
		}
	}

	/** Adds twelve galleries to the stand-in's data for the tab, two pages of them. */
	private static void addTwelveGalleries(String tabId) {
		BackendServer.ensureStarted();
		// Gallery ids run from pg<tabId>-1 to pg<tabId>-12, with the categories 画廊1 to 画廊12.
		for (int i = 1; i <= 12; i++) {
			JSONObject g = new JSONObject(true);
			g.put("id", "pg" + tabId + "-" + i);
			g.put("customizeTabId", tabId);
			g.put("category", "画廊" + i);
			g.put("categoryPicture", "");
			BackendServer.store().add("photoGalleries", g);
		}
	}

	/** Runs in the default sandbox, as the other tests that add rows to the stand-in's data. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void loadingTheNextPageKeepsTheFirst() throws Exception {
		addTwelveGalleries("7034");
		try {
			AppsFragmentActivity tab = openTab("photo_gallery_level2.layout1.Photo_Gallery_Level2Layout1Fragment", "7034",
					"Photo-Gallery-Level2");
			final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
			// two galleries a row: the first ten make six rows, the last one empty
			waitFor("the first page", new Condition() {
				public boolean holds() {
					return rows(list) == 6;
				}
			});
			HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
			// The adapter's last view is built and clicked to ask for the next page.
			a.getView(a.getCount() - 1, null, list).performClick();
			waitFor("the twelve galleries", new Condition() {
				public boolean holds() {
					// Twelve galleries fill six rows in pairs, and with the trailing empty row
					// that makes 7.
					return rows(list) == 7;
				}
			});
		} finally {
			BackendServer.store().remove("photoGalleries", "customizeTabId", "7034");
		}
	}

	/** Layout 2 shows a gallery a row; the next page's galleries join the rows of the list. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void layout2LoadsTheNextPageIntoItsList() throws Exception {
		addTwelveGalleries("7035");
		try {
			AppsFragmentActivity tab = openTab("photo_gallery_level2.layout2.Photo_Gallery_Level2Layout2Fragment", "7035",
					"Photo-Gallery-Level2");
			final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
			waitFor("the first page", new Condition() {
				public boolean holds() {
					// One gallery a row, so the data rows are the count less headers and footers:
					// 10 on the first page.
					return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 10;
				}
			});
			HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
			a.getView(a.getCount() - 1, null, list).performClick();
			waitFor("the twelve galleries", new Condition() {
				public boolean holds() {
					// After the click, the two galleries of the second page join the list, which
					// makes 12.
					return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12;
				}
			});
		} finally {
			// Removes the twelve galleries of tab 7035, even when an assertion above has failed.
			BackendServer.store().remove("photoGalleries", "customizeTabId", "7035");
		}
	}
}
