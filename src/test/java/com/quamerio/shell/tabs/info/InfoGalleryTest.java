/*
 * Drives each photo-gallery layout in a Robolectric sandbox. A tab is opened by its fragment path
 * and tab id. The test waits until the server's pictures reach a pager or list, takes a
 * screenshot, then taps through to the zoom screen. Every step follows one pattern: remember the
 * top fragment, act, then poll with waitFor until top(tab) differs. Each step therefore starts
 * only after the previous screen has settled.
 */
package com.quamerio.shell.tabs.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Photo gallery tabs (data.info's Photo-Gallery): the tab's galleries with their first pictures
 * (tabs_getTheFirstPicture), a gallery's pictures (tabs_getPhotoGallery), and a picture shown to
 * zoom. Layouts 1, 3 and 4 page through the first pictures; layouts 2, 5 and 6 list the galleries
 * and open one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoGalleryTest extends InfoTabTest {

	/**
	 * Builds the fragment path from the layout number. For example, "3" gives
	 * photo_gallery.layout3.Photo_GalleryLayout3Fragment. The tab type is always Photo-Gallery.
	 */
	private static AppsFragmentActivity open(String layout, String tabId) {
		return openTab("photo_gallery.layout" + layout + ".Photo_GalleryLayout" + layout + "Fragment", tabId,
				"Photo-Gallery");
	}

	/** Taps the page the pager shows and waits for the zoom screen. */
	private static void zoom(final AppsFragmentActivity tab, ViewPager pager, String shot) throws Exception {
		// The top fragment is kept before the tap so the wait can spot the zoom screen by the top
		// changing, whatever its class.
		final AppsFragment before = top(tab);
		// the pages are made in order, so the one shown is at its own index while it is among the first
		pager.getChildAt(Math.min(pager.getCurrentItem(), pager.getChildCount() - 1)).performClick();
		waitFor("the zoom screen", new Condition() {
			public boolean holds() {
				return top(tab) != before;
			}
		});
		shot(tab, shot);
		// The class name is the failure message, so a failed run shows which fragment opened
		// instead of a zoom screen.
		assertTrue(top(tab).getClass().getName(), top(tab).getClass().getSimpleName().endsWith("Zoom_Fragment"));
	}

	/**
	 * Returns the pager only after three things hold: its adapter exists, the adapter reports
	 * exactly the expected count, and at least one page is laid out. A different count keeps the
	 * poll waiting.
	 */
	private static ViewPager waitForPages(AppsFragmentActivity tab, int pagerId, final int pages) throws Exception {
		final ViewPager pager = (ViewPager) top(tab).getView().findViewById(pagerId);
		waitFor("the pictures", new Condition() {
			public boolean holds() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() == pages && pager.getChildCount() > 0;
			}
		});
		return pager;
	}

	@Test
	public void firstPicturesPageAndOpenToZoom() throws Exception {
		// Layout 1 shows an "n / total" counter, which starts at "1 / 2" for two first pictures.
		final AppsFragmentActivity tab = open("1", "1028");
		final TextView index = (TextView) tab.rootFragment.getView().findViewById(R.id.indexTextView);
		waitFor("the first pictures", new Condition() {
			public boolean holds() {
				return "1 / 2".equals(index.getText().toString());
			}
		});
		ViewPager pager = (ViewPager) tab.rootFragment.getView().findViewById(R.id.photo_view_pager);
		// Moving to page 1 must show the second gallery's name and turn the counter to "2 / 2".
		pager.setCurrentItem(1);
		waitForText(tab, "特色菜品");
		assertEquals("2 / 2", index.getText().toString());
		shot(tab, "gallery-layout1");
		zoom(tab, pager, "gallery-layout1-zoom");

		// Each pair is a layout number and its tab id. The pager ids in the next array line up
		// with it index by index.
		String[][] others = {{"3", "1030"}, {"4", "1031"}};
		int[] pagers = {R.id.photo_gallery_layout3_image_viewPager, R.id.photo_gallery_layout4_image_viewPager};
		for (int i = 0; i < others.length; i++) {
			AppsFragmentActivity t = open(others[i][0], others[i][1]);
			pager = waitForPages(t, pagers[i], 2);
			// In these layouts the counter has no spaces around the slash.
			waitForText(t, "1/2");
			shot(t, "gallery-layout" + others[i][0]);
			zoom(t, pager, "gallery-layout" + others[i][0] + "-zoom");
		}
	}

	@Test
	public void layout3KeepsItsPagesWhenTheAppComesBack() throws Exception {
		AppsFragmentActivity tab = open("3", "1030");
		ViewPager pager = waitForPages(tab, R.id.photo_gallery_layout3_image_viewPager, 2);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(tab); // the user leaves the app
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(tab); // and comes back
		// Runs what the resume posted before the count is read, so a reload that changed the
		// adapter's count would show here.
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void galleryListOpensAGalleryAndAPicture() throws Exception {
		// Each pair is a layout and tab id. The cells array holds, at the same index, the id of
		// the view to click inside a gallery row.
		String[][] tabs = {{"2", "1029"}, {"5", "1032"}, {"6", "1033"}};
		int[] cells = {R.id.photo_gallery_level1_layout2_relative1, R.id.photo_gallery_level1_layout5_relative1,
				R.id.photo_gallery_layout6_content1};
		for (int i = 0; i < tabs.length; i++) {
			final AppsFragmentActivity tab = open(tabs[i][0], tabs[i][1]);
			final ListView list = (ListView) tab.rootFragment.getView().findViewById(R.id.listView);
			waitFor("the galleries of layout " + tabs[i][0], new Condition() {
				public boolean holds() {
					// The click below reads the first child after the headers, so the list must
					// have built at least one row past them.
					return rows(list) >= 1 && list.getChildCount() > list.getHeaderViewsCount();
				}
			});
			waitForText(tab, "特色菜品");
			shot(tab, "gallery-layout" + tabs[i][0]);
			// The click goes to the row's inner cell, found by that layout's own id, not to the
			// list item.
			list.getChildAt(list.getHeaderViewsCount()).findViewById(cells[i]).performClick();
			waitFor("the gallery", new Condition() {
				public boolean holds() {
					// Any fragment replacing the root counts as the gallery being open.
					return top(tab) != tab.rootFragment;
				}
			});
			// Only layout 5 puts a grid screen between the gallery list and the pager.
			if (tabs[i][0].equals("5")) {
				// a grid of the gallery's pictures; a picture opens the pictures to page through
				final ListView grid = (ListView) top(tab).getView().findViewById(R.id.listView);
				waitFor("the grid", new Condition() {
					@Override
					public String toString() {
						return rows(grid) + " rows, " + grid.getChildCount() + " children";
					}

					public boolean holds() {
						return rows(grid) >= 1 && grid.getChildCount() > grid.getHeaderViewsCount();
					}
				});
				shot(tab, "gallery-layout5-grid");
				// Kept so the next wait can see the pictures' screen replace the grid.
				final AppsFragment gridScreen = top(tab);
				grid.getChildAt(grid.getHeaderViewsCount()).findViewById(R.id.show_photo_gallery_layout5_detail_linear2)
						.performClick();
				waitFor("the pictures", new Condition() {
					public boolean holds() {
						return top(tab) != gridScreen;
					}
				});
			}
			// Each layout's detail pager has its own id; layout 6 takes the last branch.
			int pagerId = tabs[i][0].equals("2") ? R.id.show_photo_gallery_layout2_detail_image_viewPager
					: tabs[i][0].equals("5") ? R.id.show_photo_gallery_layout5_detail_image_viewPager
							: R.id.show_photo_gallery_layout6_detail_image_viewPager;
			// An opened gallery holds three pictures, while the tabs of layouts 1, 3 and 4 page
			// through two first pictures.
			ViewPager pager = waitForPages(tab, pagerId, 3);
			shot(tab, "gallery-layout" + tabs[i][0] + "-detail");
			zoom(tab, pager, "gallery-layout" + tabs[i][0] + "-zoom");
		}
	}
}
