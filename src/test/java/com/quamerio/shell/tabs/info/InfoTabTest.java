/*
 * Shared helpers for the tab tests. openTab builds the intent a tab gets from its data.info entry
 * and starts it in a container activity. waitFor idles the main looper and rechecks a condition
 * until it holds or ten seconds pass. texts walks the visible view tree into trimmed strings,
 * which the text waits and row checks read. shot renders the screen to a PNG, and
 * failNextPageKeepsTenRows points a fragment's server field at a closed port to exercise a failed
 * page load.
 */
package com.quamerio.shell.tabs.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * What the information, gallery, video and link tab tests share: a tab opened as the More list
 * opens it (the fragment, title and home page that data.info gives the tab id, in an
 * AppsFragmentContainerActivity),
 * and waiting for the backend stand-in's replies, which arrive on the main looper.
 */
public abstract class InfoTabTest {

	/**
	 * Package prefix joined to the relative fragment class names the tests pass in.
	 */
	protected static final String TABS = "com.quamerio.shell.tabs.";

	/**
	 * Opens the tab data.info lists under tabId with the class, title and home page the app gives
	 * it, and checks that this is the fragment class the test means.
	 */
	protected static AppsFragmentActivity openTab(String fragmentClass, String tabId, String sysTabName) {
		// The backend must be running before the activity starts, because the fragment requests
		// its data while it is set up.
		BackendServer.ensureStarted();
		AppsFragmentInfo info = null;
		// Every tab entry is scanned; if a tab id repeats, the last match is used.
		for (AppsFragmentInfo i : AppsDataInfo.getInstance(RuntimeEnvironment.getApplication()).getAllTabList()) {
			if (tabId.equals(i.getCustomizeTabId())) {
				info = i;
			}
		}
		Intent intent = new Intent();
		if (info == null) {
			// a tab id data.info does not list (the server knows nothing of it either)
			intent.putExtra("fragment", TABS + fragmentClass);
			intent.putExtra("customizedTabId", tabId);
			intent.putExtra("sysTabName", sysTabName);
			// The system tab name also serves as the title when the tab is unlisted, and every
			// unlisted tab gets layout2 as its home page.
			intent.putExtra("title", sysTabName);
			intent.putExtra("homePage", "layout2");
		} else {
			// A listed tab must name the expected fragment class, so a test asking for the wrong
			// layout fails here instead of quietly testing another fragment.
			assertEquals(TABS + fragmentClass, info.getClassName());
			intent.putExtra("fragment", info.getClassName());
			intent.putExtra("customizedTabId", info.getCustomizeTabId());
			intent.putExtra("sysTabName", info.getSysTabName());
			intent.putExtra("title", info.getTitle());
			intent.putExtra("homePage", info.getHomePage());
		}
		// The container activity is driven through its lifecycle and made visible, so its root
		// fragment and views exist when this returns.
		AppsFragmentActivity tab = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent).setup().visible()
				.get();
		assertNotNull(TABS + fragmentClass + " is not in the build", tab.rootFragment);
		return tab;
	}

	/** The fragment on top of the tab's stack. */
	protected static AppsFragment top(AppsFragmentActivity tab) {
		// Idling first lets pending fragment transactions run, so the result reflects the latest
		// push or back press.
		ShadowLooper.idleMainLooper();
		AppsFragment top = null;
		// The last fragment in the manager's list that is added and still has a view is returned;
		// with none, the result is null.
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof AppsFragment && f.isAdded() && f.getView() != null) {
				top = (AppsFragment) f;
			}
		}
		return top;
	}

	public interface Condition {
		/**
		 * May throw, which ends the wait with that exception rather than retrying.
		 */
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(String what, Condition condition) throws Exception {
		// The deadline is wall-clock time, so backend replies produced off the main thread have
		// real time to arrive between looper runs.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.holds()) {
				return;
			}
			// This is checked only after the condition, so a condition that holds on the final
			// pass still succeeds. The message appends the condition's toString, which waitForText
			// makes the screen's texts.
			assertTrue("timed out waiting for " + what + " " + condition, System.currentTimeMillis() < end);
			Thread.sleep(30);
		}
	}

	/** Rows of a list, without its header and footer views. */
	protected static int rows(ListView list) {
		Adapter a = list.getAdapter();
		// A list with headers or footers wraps its adapter, and the wrapper's count includes them.
		// With three posts and one footer, the wrapper reports 4 and this returns 3.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		// A list with no adapter yet counts as empty.
		return a == null ? 0 : a.getCount();
	}

	/** Waits until a visible TextView of the screen shows the text (or a text holding it). */
	protected static void waitForText(final AppsFragmentActivity tab, final String text) throws Exception {
		waitFor("\"" + text + "\" on the screen", new Condition() {
			@Override
			public String toString() {
				return texts(tab.getWindow().getDecorView()).toString();
			}

			public boolean holds() {
				// A substring match, so a TextView that joins the title with other words still
				// counts.
				for (String t : texts(tab.getWindow().getDecorView())) {
					if (t.contains(text)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Draws the tab's screen into /tmp/info-shots/info-NAME.png (or -Dinfo.shots=DIR) to look at. */
	protected static void shot(AppsFragmentActivity tab, String name) throws Exception {
		View decor = tab.getWindow().getDecorView();
		// Measuring and laying out at exactly 720 by 1280 gives every shot the same size, whatever
		// screen qualifiers the test runs with.
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The info.shots system property overrides the directory; the result of mkdirs is ignored,
		// so an existing directory is fine.
		File dir = new File(System.getProperty("info.shots", "/tmp/info-shots"));
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "info-" + name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * The network drops: the list's next-page request (its footer) finds no server. The ten rows
	 * already loaded must stay shown.
	 */
	protected static void failNextPageKeepsTenRows(Object fragment, Class<?> base, ListView list) throws Exception {
		// The field is looked up on the given class, which must declare ServerUrL itself, and
		// setAccessible lets the test write it whatever its access.
		Field server = base.getDeclaredField("ServerUrL");
		server.setAccessible(true);
		// Nothing normally listens on port 1 of the loopback address, so the next request is
		// refused quickly rather than timing out.
		server.set(fragment, "http://127.0.0.1:1");
		HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
		// The footer sits at the wrapper's last position, and HeaderViewListAdapter returns the
		// footer view itself for it, so clicking it triggers the list's next-page request.
		final View footer = a.getView(a.getCount() - 1, null, list);
		footer.performClick();
		waitFor("the failed request", new Condition() {
			public boolean holds() {
				// The wait ends when the footer shows its expected label again, taken as the sign
				// that the failed request has been handled.
				return texts(footer).contains("查看更多");
			}
		});
		assertEquals(View.VISIBLE, list.getVisibility());
		// Exactly ten data rows must remain, the first page size this helper assumes.
		assertEquals(10, rows(list));
	}

	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Views that are invisible or gone are skipped along with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText() != null) {
			// Text is trimmed, so an empty TextView adds an empty string.
			out.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}
}
