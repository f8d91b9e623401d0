/*
 * Every instance registers with FragmentRepo when it is constructed and is removed in onDestroy.
 * The fragments of one stack share the FragmentManager and the AppsFragmentList object: replace
 * hands both to the fragment it shows, along with the activity and listener when that fragment has
 * none. On attach the fragment connects to its activity, and on every resume it tells the activity
 * which fragment is current and has it set up the navigation bar. The calls to the bar, share
 * button and progress bar go through listener and do nothing while it is null.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.AppsFragmentInfo;

import java.util.ArrayList;

/**
 * Base of every screen: a support-library fragment that sits in its activity's container and is
 * pushed and popped on the stack of its navigation host (the activity's root fragment). The
 * navigation bar, share button and progress bar belong to the activity; the fragment reaches them
 * through its listener.
 */
@SuppressLint("ValidFragment")
public class AppsFragment extends Fragment {

	/**
	 * What a fragment asks of the activity it runs in.
	 */
	public interface AppsFragmentListener {
		public void appsFragmentsetShareBtVisiable(AppsFragment fragment);

		public void appsFragmentsetShareBtINVISIBLE(AppsFragment fragment);

		public void appsFragmentsetShareBtFlexiClicktListener(AppsFragment fragment,
				AppsFragmentActivity.ShareBtFlexiClicktListener listener);

		public Button appsFragmentgetShareBt(AppsFragment fragment);

		public void appsFragmentsetShareBtClicktListener(AppsFragment fragment,
				AppsFragmentActivity.ShareBtClicktListener listener);

		public void appsFragmentSetTitle(AppsFragment fragment, String title);

		public void appsFragmentInitNavigationBar(AppsFragment fragment);

		public void appsFragmentSetCurrentFragment(AppsFragment fragment);

		public AppsFragment appsFragmentGetCurrentFragment(AppsFragment fragment);

		public void appsFragmentShowNavigationBar(AppsFragment fragment, boolean show);

		public View appsFragmentGetNavigationView();

		public void appsFragmentProgressBarVisiable(AppsFragment fragment);

		public void appsFragmentProgressBartINVISIBLE(AppsFragment fragment);
	}

	/** the root fragment whose stack this fragment is pushed on */
	public AppsRootFragment navigationFragment;
	/**
	 * Set by setRootFragment together with navigationFragment, which keeps its earlier value when
	 * it already has one.
	 */
	public AppsRootFragment rootFragment;
	public AppsFragmentActivity currentFragmentActivity;
	/**
	 * Id of the container view that replace puts this stack's fragments into.
	 */
	public int containerId;
	/**
	 * Taken from the activity; replace fills it in when it is still null.
	 */
	public FragmentManager manager;
	/**
	 * Replaced by the activity's own object in the two-argument constructor, and by a new object
	 * in setBundle when the bundle names a tab.
	 */
	public AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
	/** the fragments pushed on this stack, shared by every fragment of the stack */
	public ArrayList<AppsFragment> AppsFragmentList = new ArrayList<AppsFragment>();
	public int currentIndex = 0;
	public boolean fromMore = false;
	public boolean isRecordFragment = true;
	/**
	 * Set from the activity in the constructor or setCurrentFragmentActivity, and again from
	 * getActivity on attach.
	 */
	protected FragmentActivity mContext;
	protected AppsFragmentListener listener;
	protected AppsImageLoader imageLoader = new AppsImageLoader();
	/**
	 * Used as both the transaction tag and the back stack name in replace; null until setUniqueTag
	 * is called.
	 */
	private String uniqueTag;

	public AppsFragment() {
		super();
		// Every constructor goes through this one, so every instance is registered, including
		// those the system recreates through the no-argument constructor.
		FragmentRepo.getInstance().add(this);
	}

	public AppsFragment(AppsFragmentActivity activity, int containerId) {
		this();
		this.currentFragmentActivity = activity;
		this.mContext = activity;
		this.containerId = containerId;
		if (activity != null) {
			this.manager = activity.getSupportFragmentManager();
			// Shares the activity's AppsFragmentInfo object itself, so changes made through either
			// one are seen by both.
			this.fragmentInfo = activity.fragmentInfo;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// getActivity, not context, so mContext is the hosting FragmentActivity.
		mContext = getActivity();
		// Only fills fields that are still null, so a value set by the constructor or a setter
		// takes priority over the attached context.
		if (currentFragmentActivity == null && context instanceof AppsFragmentActivity) {
			currentFragmentActivity = (AppsFragmentActivity) context;
		}
		if (listener == null && context instanceof AppsFragmentListener) {
			listener = (AppsFragmentListener) context;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (listener != null) {
			// Runs on every resume, including when a pop brings this fragment back, so the
			// activity's bar follows the fragment on top.
			listener.appsFragmentSetCurrentFragment(this);
			listener.appsFragmentInitNavigationBar(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		FragmentRepo.getInstance().remove(this);
	}

	/**
	 * Puts fragment into the container in place of what shows there; a pushed fragment goes on the
	 * back stack, so popping brings back the one it replaced.
	 */
	public void replace(int containerId, AppsFragment fragment, boolean isPushed) {
		// A manager is needed here: one set earlier, or one taken from currentFragmentActivity.
		if (manager == null && currentFragmentActivity != null) {
			manager = currentFragmentActivity.getSupportFragmentManager();
		}
		// Only a fragment other than this one is given the manager, the shared stack list, and any
		// missing activity and listener.
		if (fragment != this) {
			fragment.manager = manager;
			// Assigns the same list object, so every fragment shown this way reads and adds to one
			// stack list.
			fragment.AppsFragmentList = AppsFragmentList;
			if (fragment.currentFragmentActivity == null) {
				fragment.currentFragmentActivity = currentFragmentActivity;
			}
			if (fragment.listener == null) {
				fragment.listener = listener;
			}
		}
		FragmentTransaction transaction = manager.beginTransaction();
		// The tag lets the manager find the fragment with findFragmentByTag; with a null unique
		// tag, the fragment is added without a tag.
		transaction.replace(containerId, fragment, fragment.getUniqueTag());
		if (isPushed) {
			// The back stack entry gets the same name, so popBackStack by that name can return to
			// this point.
			transaction.addToBackStack(fragment.getUniqueTag());
		}
		// commitAllowingStateLoss lets a replace run after the activity has saved its state, where
		// commit would throw; the change may then be lost when the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Keeps the bundle as the fragment's arguments; a bundle that names a tab (as the tab bar and
	 * the More list build it) also gives the fragment its fragmentInfo.
	 */
	public void setBundle(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		// Arguments are set only before the fragment is added; after that, the bundle only updates
		// fragmentInfo.
		if (!isAdded()) {
			setArguments(bundle);
		}
		if (bundle.containsKey("fragment")) {
			// A new AppsFragmentInfo, so an object shared with the activity is left unchanged.
			// Keys missing from the bundle give null, and index gives 0.
			fragmentInfo = new AppsFragmentInfo();
			fragmentInfo.setCustomizeTabId(bundle.getString("customizedTabId"));
			fragmentInfo.setClassName(bundle.getString("fragment"));
			fragmentInfo.setTitle(bundle.getString("title"));
			fragmentInfo.setSysTabName(bundle.getString("sysTabName"));
			fragmentInfo.setHomePage(bundle.getString("homePage"));
			fragmentInfo.setIndex(bundle.getInt("index"));
			// jumptoList is read only when present, so a missing key leaves that field of the new
			// info unset.
			if (bundle.containsKey("jumptoList")) {
				fragmentInfo.setFlexiformlist(bundle.getString("jumptoList"));
			}
		}
	}

	/**
	 * Brings this fragment back on top: pops what was pushed over it, or pushes it again when it
	 * has left the stack.
	 */
	public void selfShouldBeActive() {
		if (navigationFragment == null) {
			// Without a stack to look in, nothing happens.
			return;
		}
		int position = navigationFragment.fragmentIsExist(getClass());
		// Three cases by the returned value: above 0 pops to that position, exactly 0 does
		// nothing, and below 0 pushes this fragment again.
		if (position > 0) {
			navigationFragment.pop(position);
		} else if (position < 0) {
			navigationFragment.push(this, true);
		}
	}

	/**
	 * Sets the flag on the fragment that is passed in, not on this one.
	 */
	public void setFromMore(boolean fromMore, AppsFragment fragment) {
		fragment.fromMore = fromMore;
	}

	public void setRootFragment(AppsRootFragment rootFragment) {
		this.rootFragment = rootFragment;
		// navigationFragment is filled only when unset, so a stack set earlier is kept;
		// rootFragment is replaced every time.
		if (navigationFragment == null) {
			navigationFragment = rootFragment;
		}
	}

	public void setCurrentFragmentActivity(AppsFragmentActivity activity) {
		this.currentFragmentActivity = activity;
		this.mContext = activity;
		if (activity != null) {
			this.manager = activity.getSupportFragmentManager();
			// The activity becomes the listener only when none is set, so it does not replace one
			// given through setFragmentListener.
			if (listener == null) {
				listener = activity;
			}
		}
	}

	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}

	public void setFragmentListener(AppsFragmentListener listener) {
		this.listener = listener;
	}

	public String getUniqueTag() {
		return uniqueTag;
	}

	public void setUniqueTag(String uniqueTag) {
		this.uniqueTag = uniqueTag;
	}

	public void setTitle(String title) {
		if (listener != null) {
			listener.appsFragmentSetTitle(this, title);
		}
	}

	public void showNavigationBar(boolean show) {
		if (listener != null) {
			listener.appsFragmentShowNavigationBar(this, show);
		}
	}

	public View getNavigationView() {
		// Null while no listener is set.
		return listener == null ? null : listener.appsFragmentGetNavigationView();
	}

	/* the activity's share button, progress bar and navigation bar, on behalf of this fragment */

	public View appsFragmentGetNavigationView() {
		return getNavigationView();
	}

	public void appsFragmentsetShareBtVisiable() {
		if (listener != null) {
			listener.appsFragmentsetShareBtVisiable(this);
		}
	}

	public void appsFragmentsetShareBtINVISIBLE() {
		if (listener != null) {
			listener.appsFragmentsetShareBtINVISIBLE(this);
		}
	}

	public Button appsFragmentgetShareBt() {
		return listener == null ? null : listener.appsFragmentgetShareBt(this);
	}

	public void appsFragmentsetShareBtClicktListener(AppsFragmentActivity.ShareBtClicktListener l) {
		if (listener != null) {
			listener.appsFragmentsetShareBtClicktListener(this, l);
		}
	}

	public void appsFragmentsetShareBtFlexiClicktListener(AppsFragmentActivity.ShareBtFlexiClicktListener l) {
		if (listener != null) {
			listener.appsFragmentsetShareBtFlexiClicktListener(this, l);
		}
	}

	public void appsFragmentProgressBarVisiable() {
		if (listener != null) {
			listener.appsFragmentProgressBarVisiable(this);
		}
	}

	public void appsFragmentProgressBartINVISIBLE() {
		if (listener != null) {
			listener.appsFragmentProgressBartINVISIBLE(this);
		}
	}

	/** goes back one screen on this fragment's stack */
	public void pop() {
		// Requires navigationFragment to be set; setRootFragment sets it when it is still null.
		navigationFragment.pop();
	}

	private AppsFragmentContainerActivityListener containerListener() {
		// Prefers the hosting activity when it implements the container interface. Otherwise it
		// falls back to currentFragmentActivity, which is null until the constructor, onAttach or
		// a setter sets it.
		if (getActivity() instanceof AppsFragmentContainerActivityListener) {
			return (AppsFragmentContainerActivityListener) getActivity();
		}
		return currentFragmentActivity;
	}

	public LinearLayout getScorePage(boolean flag) {
		return containerListener().getScorePage(flag);
	}

	public Button getScoreShare(boolean flag) {
		return containerListener().getScoreShare(flag);
	}

	public View getFragmentContainerLayout() {
		return containerListener().getFragmentContainerLayout();
	}
}
