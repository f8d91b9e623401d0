/*
 * Shared helpers for the member tests. openTab builds an AppsFragmentContainerActivity through
 * Robolectric with the extras the home page passes, naming the root fragment class and the tab id,
 * and all other helpers inspect that activity. top() and waitForTop read the visible fragment from
 * the support fragment manager. waitFor idles the main looper in a loop so replies and UI updates
 * posted there run. toast(), texts() and touch() read the screen and drive it.
 */
package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * What the member part's tests share: a tab of data.info opened as the home page opens it (its
 * root fragment in an AppsFragmentContainerActivity, named by the tab id), the screens on top of
 * its stack, and waiting for the backend stand-in's replies, which arrive on the main looper.
 */
public abstract class MemberTabTest {

	/**
	 * fragmentClass is relative to com.quamerio.shell.tabs, so
	 * member.layout1.MemberLayout1Fragment becomes
	 * com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment, and one name serves as both
	 * sysTabName and title. ensureStarted lets any test run first.
	 */
	protected static AppsFragmentActivity openTab(String fragmentClass, String tabId, String sysTabName) {
		BackendServer.ensureStarted();
		// as in a new process: a login screen another test opened (MainTools.JumpToMember) and left
		// open would otherwise make the member screen close itself after a login
		MainTools.MicromallLogin = false;
		Intent intent = new Intent();
		intent.putExtra("fragment", "com.quamerio.shell.tabs." + fragmentClass);
		intent.putExtra("customizedTabId", tabId);
		intent.putExtra("sysTabName", sysTabName);
		intent.putExtra("title", sysTabName);
		intent.putExtra("homePage", "layout2");
		return Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent).setup().visible().get();
	}

	/** The fragment on top of the tab's stack. */
	protected static AppsFragment top(AppsFragmentActivity tab) {
		// Fragments are visited in manager order and the last visible AppsFragment is kept, giving
		// the most recently added one. The result is null while none is visible.
		AppsFragment top = null;
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof AppsFragment && f.isVisible()) {
				top = (AppsFragment) f;
			}
		}
		return top;
	}

	/** Waits until the top fragment is of that class and returns it. */
	@SuppressWarnings("unchecked")
	protected static <T extends AppsFragment> T waitForTop(final AppsFragmentActivity tab, final Class<T> cls) throws Exception {
		waitFor(cls.getSimpleName() + " on top", new Condition() {
			public boolean holds() {
				return cls.isInstance(top(tab));
			}
		});
		// Read again after the wait; the cast holds because the condition has just checked the
		// class.
		return (T) top(tab);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(String what, Condition condition) throws Exception {
		// A wall-clock deadline, with a 30 ms sleep between checks, gives work done outside the
		// main looper time to finish.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs everything posted so far, so a condition that queued work has
			// already made true returns without any sleep.
			ShadowLooper.idleMainLooper();
			if (condition.holds()) {
				return;
			}
			// The deadline is checked only after a failed check, so the condition always gets at
			// least one try.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(30);
		}
	}

	/**
	 * A finger put down at the centre of the view and lifted, on its window laid out at 720x1280
	 * (the activity's, or a pop-up's or dialog's when the view is in one).
	 */
	protected static void touch(View target) {
		// The window is measured and laid out first so the target has a real size and position for
		// the press.
		View window = target.getRootView();
		window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
		window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
		LynxHomeTest.press(window, target);
		ShadowLooper.idleMainLooper();
	}

	/** The text of the latest toast: a plain one's, or the title of an AppsToastView. */
	protected static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		View v = ShadowToast.getLatestToast().getView();
		// An AppsToastView carries a custom view with show_toast_textview, and its text is taken
		// from there; otherwise the plain toast's text is returned.
		if (v != null && v.findViewById(R.id.show_toast_textview) != null) {
			return ((TextView) v.findViewById(R.id.show_toast_textview)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with that text. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor("toast \"" + text + "\"", new Condition() {
			public boolean holds() {
				return text.equals(toast());
			}
		});
	}

	/** Waits until the screen shows the text (in a visible TextView). */
	protected static void waitForText(final AppsFragmentActivity tab, final String text) throws Exception {
		waitFor("\"" + text + "\" on the screen", new Condition() {
			public boolean holds() {
				// The list is searched as one string, so a substring of any visible text counts.
				return texts(tab.getWindow().getDecorView()).toString().contains(text);
			}
		});
	}

	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// An invisible or gone view skips its whole subtree, so hidden texts never count.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText() != null) {
			// Texts are trimmed, so contains() on the list needs the exact text without
			// surrounding spaces.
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
