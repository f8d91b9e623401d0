package com.quamerio.base.lynx;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * What the micro-mall tests share: opening a tab as the tab bar does (its root fragment in an
 * AppsFragmentContainerActivity), a logged-in member, and waiting for the backend stand-in's
 * replies, which arrive on the main looper.
 */
public abstract class MallTest {

	protected static AppsFragmentActivity openTab(String fragmentClass, String tabId, String sysTabName) {
		BackendServer.ensureStarted();
		Intent intent = new Intent();
		intent.putExtra("fragment", fragmentClass);
		intent.putExtra("customizedTabId", tabId);
		intent.putExtra("sysTabName", sysTabName);
		intent.putExtra("title", sysTabName);
		return Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent).setup().visible().get();
	}

	/** The member the app keeps after a login. */
	protected static void login(AppsFragmentActivity activity, String memberId) {
		MainTools.setLogin(true, activity);
		AppsLocalConfig.saveConfig(activity, "MicroMallloginFile", "memberId", memberId, 5, true);
		AppsLocalConfig.saveConfig(activity, "MicroMallloginFile", "savemUsername", memberId, 5, true);
	}

	/** Pushes the fragment on the tab's stack and lets it start. */
	protected static <T extends AppsFragment> T push(AppsFragmentActivity activity, T fragment) {
		activity.rootFragment.pushNext(fragment, true);
		ShadowLooper.idleMainLooper();
		return fragment;
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.holds()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(30);
		}
	}

	/** Rows of a list, without its header and footer views. */
	protected static int rows(ListView list) {
		Adapter a = list.getAdapter();
		if (a == null) {
			return 0;
		}
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? 0 : a.getCount();
	}
}
