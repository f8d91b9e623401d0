/*
 * Hosts one tab. Creation records the screen size for itself and for AppsSplashActivity, stores
 * the tab named by the intent extras, and calls init(). For a plain container, init makes the
 * named root fragment by reflection, gives it a copy of the extras and pushes it into
 * R.id.fragment_content; subclasses stop before that and build their own. The tab host reaches the
 * current fragment through onContainerResume and onContainerPause.
 */
package com.quamerio.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;
import com.quamerio.guoxuelian.util.ActivityUtil;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;

/**
 * The activity a tab runs in: a navigation bar over the container R.id.fragment_content, whose
 * root fragment is named by the "fragment" extra (with "customizedTabId", "sysTabName",
 * "homePage", "title" and "index"). The home activities extend it and put their own root fragment
 * in the container.
 */
public class AppsFragmentContainerActivity extends AppsFragmentActivity {

	private static final String TAG = AppsFragmentContainerActivity.class.getSimpleName();
	/** size of the screen, set by the last container created */
	public static int screenWidth;
	public static int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_base_container);
		ActivityUtil.add(this);
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// as AppsFragmentActivity.onCreate(Bundle) does for the other activities: screens such as
		// OpenPhotoActivity read the size from the splash's fields
		AppsSplashActivity.screenWidth = screenWidth;
		AppsSplashActivity.screenHeight = screenHeight;
		// the tab comes first: home activities override init() and their root reads fragmentInfo
		Bundle extras = getIntent().getExtras();
		// Without extras there is no tab to record, and init() below returns at once for the same
		// reason.
		if (extras != null) {
			initFragmentInfo(extras.getString("customizedTabId"), extras.getString("fragment"),
					extras.getString("title"), extras.getString("sysTabName"), extras.getString("homePage"));
		}
		init();
	}

	/**
	 * Reads the tab from the intent; a plain container (not a home activity, which builds its own)
	 * then makes the root fragment of that class and shows it.
	 */
	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			return;
		}
		String fragmentClassString = extras.getString("fragment");
		String customizedTabId = extras.getString("customizedTabId");
		String sysTabName = extras.getString("sysTabName");
		String homePage = extras.getString("homePage");
		String title = extras.getString("title");
		// Missing string extras come back null, and a missing "index" comes back as 0.
		index = extras.getInt("index");
		initFragmentInfo(customizedTabId, fragmentClassString, title, sysTabName, homePage);
		// Only an exact AppsFragmentContainerActivity builds a root here. A subclass returns once
		// the tab is recorded, and so does a container whose extras name no fragment class.
		if (getClass() != AppsFragmentContainerActivity.class || TextUtils.isEmpty(fragmentClassString)) {
			return;
		}
		try {
			// The class must have a public no-argument constructor and be an AppsRootFragment.
			// Otherwise the exception lands in the catch below, is only logged, and the container
			// stays empty.
			rootFragment = (AppsRootFragment) Class.forName(fragmentClassString).newInstance();
			rootFragment.setCurrentFragmentActivity(this);
			rootFragment.setFragmentListener(this);
			// The root gets its own bundle with the same six values, so it sees the tab just as
			// the intent described it.
			Bundle b = new Bundle();
			b.putString("fragment", fragmentClassString);
			b.putString("customizedTabId", customizedTabId);
			b.putString("sysTabName", sysTabName);
			b.putString("homePage", homePage);
			b.putString("title", title);
			b.putInt("index", index);
			rootFragment.setBundle(b);
			rootFragment.pushRoot(R.id.fragment_content, true, b);

			// getParent() is non-null only when this activity is embedded in another, such as a
			// tab host. If that host implements the listener, it supplies the navigation bar,
			// title and score strip.
			Activity parent = getParent();
			if (parent instanceof AppsFragmentContainerActivityListener) {
				setFragmentContainerActivityListener((AppsFragmentContainerActivityListener) parent);
			}
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initTitle();
	}

	/** the tab host calls these when its tab goes to the back or comes to the front again */
	public void onContainerResume() {
		if (currentFragment != null) {
			currentFragment.onResume();
		}
	}

	public void onContainerPause() {
		if (currentFragment != null) {
			currentFragment.onPause();
		}
	}

	/**
	 * Opens the tab with this id; only once there is a home page to open it from.
	 */
	public void sendDirect(String tabID) {
		if (homePage != null) {
			sendDirectFromNormalTab(tabID);
		}
	}

	public void sendDirectFromNormalTab(String tabID) {
	}

	/**
	 * Shares a page through the apps the device offers for text.
	 */
	public void showShareDialog(String title, String content, String url, String imgUrl) {
		MainTools.share(this, title, content, url);
	}

	@Override
	public void onBackPressed() {
		// Replaces the system default, which finishes the activity, with the inherited back().
		back();
	}
}
