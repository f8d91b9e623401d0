/*
 * Builds the hosted screen from intent extras: it inflates the container layout, records the
 * display size, then reflectively creates the named root fragment and pushes it into
 * R.id.fragment_content. The fragment receives this activity through setCurrentFragmentActivity,
 * along with a bundle copied from the extras, and the back key reuses the parent class's
 * pop-or-finish logic.
 */
package com.quamerio.shell.tabs.member.layout1;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.guoxuelian.R;

import java.lang.reflect.Method;

public class MemberLayout1ContainerActivity extends MemberLayout1Activity {

	/**
	 * These are static and overwritten on each onCreate, so they hold the size seen by the most
	 * recently created container.
	 */
	public static int screenWidth;
	public static int screenHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_base_container);
		
		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		
		this.init();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after the parent's language step and resets the title from fragmentInfo.
		super.initTitle();
		
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Forwards the container's lifecycle to the current fragment; nothing happens when none is
	 * set.
	 */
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

	public void init() {
		// Extras are read outside the try block, so an intent without extras throws here instead
		// of being logged.
		String fragmentClassString = super.getIntent().getExtras()
				.getString("fragment");
		
		String customizedTabId = super.getIntent().getExtras()
				.getString("customizedTabId");
		String sysTabName = super.getIntent().getExtras().getString("sysTabName");
		String homePage = super.getIntent().getExtras().getString("homePage");
		String title = super.getIntent().getExtras().getString("title");
		index = super.getIntent().getExtras().getInt("index");
		
		super.initFragmentInfo(customizedTabId, fragmentClassString, title,
				sysTabName, homePage);
		try {
			// The named class needs a no-argument constructor and must be an AppsRootFragment;
			// otherwise the exception is logged and rootFragment stays null.
			Class<?> fragmentClass = Class.forName(fragmentClassString);
			Log.e("MemberLayout1ContainerActivity", "newInstance: "+fragmentClass);
			Object instance = fragmentClass.newInstance();

			this.rootFragment = (AppsRootFragment) instance;

			// Hand this activity to the root fragment reflectively
			Method method2 = AppsReflectionUtil.getDeclaredMethod(instance,
					"setCurrentFragmentActivity",
					new Class<?>[] { MemberLayout1Activity.class });
			method2.invoke(instance, this);

			Bundle b = new Bundle();

			b.putString("fragment", fragmentClassString);
			b.putString("customizedTabId", customizedTabId);
			b.putString("sysTabName", sysTabName);
			b.putString("homePage", homePage);
			b.putString("title", title);
			b.putInt("index", index);
			rootFragment.setBundle(b);
			this.rootFragment.pushRoot(R.id.fragment_content, true, b);

			// A parent activity must be a MemberLayout1Activity to become the listener; any other
			// type fails the cast, and the exception is logged.
			Activity activity = this.getParent();
			if (activity != null) {
				MemberLayout1Activity parentActivity = (MemberLayout1Activity) activity;
				this.setFragmentContainerActivityListener(parentActivity);
			}
		} catch (ClassNotFoundException e) {
			Log.i("MemberLayout1ContainerActivity", Log.getStackTraceString(e));
		} catch (Exception e) {
			Log.i("MemberLayout1ContainerActivity", Log.getStackTraceString(e));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		super.back();
	}

}
