/*
 * Navigation root that stacks child fragments in one container. Each push replaces the container's
 * content through the inherited replace, may record the fragment in AppsFragmentList, and raises
 * currentIndex, the depth above the root. Pops walk that depth back down, removing recorded
 * entries and popping the fragment manager's back stack once per level. pushRoot makes this root
 * its own navigation parent and resets the depth to 0. When pushMore or pushNext set fromMore,
 * later pushes raise the depth kept by navigationFragment.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;

import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AppsRootFragment extends AppsFragment {
    /**
     * Tab descriptions for this root. setFragmentList refills this same list object instead of
     * replacing it.
     */
    public List<AppsFragmentInfo> fragmentList = new ArrayList<AppsFragmentInfo>();

    public AppsRootFragment() {
    }

    public AppsRootFragment(AppsFragmentActivity activity, int containerId) {
        super(activity, containerId);
    }

    public void push(AppsFragment fragment, boolean isPushed, Bundle bundle) {
        if (fragment == null) {
            return;
        }
        setFromMore(fromMore, fragment);

        // The child gets the root's navigation parent and container, so every level replaces the
        // same view.
        fragment.navigationFragment = navigationFragment;
        fragment.containerId = containerId;
        fragment.setBundle(bundle);
        super.replace(containerId, fragment, isPushed);
        if (isRecordFragment) {
            AppsFragmentList.add(fragment);
        }
        // With fromMore set, the depth held by navigationFragment grows instead of this root's
        // own.
        if (fromMore) {
            navigationFragment.currentIndex++;
        } else {
            currentIndex++;
        }
    }

    /**
     * Same steps as the bundle variant, except the child's bundle is left untouched.
     */
    public void push(AppsFragment fragment, boolean isPushed) {
        if (fragment == null) {
            return;
        }
        setFromMore(fromMore, fragment);
        fragment.navigationFragment = navigationFragment;
        fragment.containerId = containerId;
        super.replace(containerId, fragment, isPushed);
        if (isRecordFragment) {
            AppsFragmentList.add(fragment);
        }
        if (fromMore) {
            navigationFragment.currentIndex++;
        } else {
            currentIndex++;
        }
    }
	public ArrayList<AppsFragment> getAppsFragmentList() {
		return AppsFragmentList;
	}
	
	/**
	 * Searches from the newest recorded fragment and returns its distance from the top. With five
	 * entries and a match at index 3, the result is 5 - 3 - 1 = 1. It returns -1 when no entry has
	 * exactly this class; subclasses do not match.
	 */
	public int fragmentIsExist(Class mclass){
		int position = -1;
		if(AppsFragmentList.size() > 0){
			for(int i = (AppsFragmentList.size()-1); i >= 0 ; i--){
				if(AppsFragmentList.get(i).getClass() == mclass){
					position = AppsFragmentList.size() - i - 1;
					return position;
				}
			}
			return position;
		}else{
			return position;
		}
	}

    /**
     * Builds the fragment by class name with its no-argument constructor and hands it this root
     * and the activity through reflective setters. It then pushes it with isPushed forced to true.
     * Any failure, such as an unknown class or a missing setter, is printed and null is returned.
     */
    public AppsFragment push(String fragmentClass, boolean isPushed, Bundle bundle) {

        try {
            @SuppressWarnings("rawtypes")
            Class clazz = Class.forName(fragmentClass);
            Object obj = clazz.newInstance();
            Method method = AppsReflectionUtil.getDeclaredMethod(obj, "setRootFragment", AppsRootFragment.class);
            Method method1 = AppsReflectionUtil.getDeclaredMethod(obj, "setCurrentFragmentActivity", AppsFragmentActivity.class);
            method.invoke(obj, this);
            method1.invoke(obj, currentFragmentActivity);
            AppsFragment fragment = (AppsFragment) obj;
            fragment.setRootFragment(this);
            push(fragment, true, bundle);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets fromMore on this root before pushing, so this push and later ones count depth on
     * navigationFragment. isPushed is ignored and true is used.
     */
    public AppsFragment pushMore(String fragmentClass, boolean isPushed, Bundle bundle) {
        try {
            @SuppressWarnings("rawtypes")
            Class clazz = Class.forName(fragmentClass);
            Object obj = clazz.newInstance();
            Method method = AppsReflectionUtil.getDeclaredMethod(obj, "setRootFragment", AppsRootFragment.class);
            Method method1 = AppsReflectionUtil.getDeclaredMethod(obj, "setCurrentFragmentActivity", AppsFragmentActivity.class);
            method.invoke(obj, this);
            method1.invoke(obj, currentFragmentActivity);
            AppsFragment fragment = (AppsFragment) obj;
            fromMore = true;
            fragment.setContainerId(containerId);
            fragment.setFromMore(fromMore, fragment);
            fragment.navigationFragment = this;
            push(fragment, true, bundle);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public AppsFragment pushMore(AppsFragment fragment, boolean isPushed, Bundle bundle) {
        try {
            fragment.setRootFragment(this);
            fragment.setCurrentFragmentActivity(currentFragmentActivity);
            fromMore = true;
            fragment.setContainerId(containerId);
            fragment.setFromMore(fromMore, fragment);
            fragment.navigationFragment = this;
            push(fragment, true, bundle);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Same as the string pushMore, except the caller's isPushed is passed through to push.
     */
    public AppsFragment pushNext(String fragmentClass, boolean isPushed, Bundle bundle) {
        try {
            @SuppressWarnings("rawtypes")
            Class clazz = Class.forName(fragmentClass);
            Object obj = clazz.newInstance();
            Method method = AppsReflectionUtil.getDeclaredMethod(obj, "setRootFragment", AppsRootFragment.class);
            Method method1 = AppsReflectionUtil.getDeclaredMethod(obj, "setCurrentFragmentActivity", AppsFragmentActivity.class);
            method.invoke(obj, this);
            method1.invoke(obj, currentFragmentActivity);
            AppsFragment fragment = (AppsFragment) obj;
            fromMore = true;
            fragment.setContainerId(containerId);
            fragment.setFromMore(fromMore, fragment);
            fragment.navigationFragment = this;
            push(fragment, isPushed, bundle);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Also copies this root's fragmentInfo to the child and uses the push variant that takes no
     * bundle.
     */
    public AppsFragment pushNext(AppsFragment fragment, boolean isPushed) {
        try {
        	fragment.setRootFragment(this);
        	fragment.fragmentInfo = this.fragmentInfo;
        	fragment.setCurrentFragmentActivity(currentFragmentActivity);
            fromMore = true;
            fragment.setContainerId(containerId);
            fragment.setFromMore(fromMore, fragment);
            fragment.navigationFragment = this;
            push(fragment, isPushed);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * When recording is on, the root is recorded first, so it sits at index 0 below all later
     * entries.
     */
    public void pushRoot(int containerId, boolean isPushed, Bundle bundle) {
        navigationFragment = this;
        this.containerId = containerId;
        if (isRecordFragment) {
            AppsFragmentList.add(this);
        }
        super.replace(this.containerId, this, isPushed);
        currentIndex = 0;
    }

    public void popToRoot() {
        // Pops one back-stack entry per level above the root. At depth 3, the recorded entries at
        // indexes 3, 2 and 1 are removed, leaving the root at 0. The size check skips removal when
        // fewer entries were recorded than there are levels.
        for (int index = currentIndex; index > 0; index--) {
            if (isRecordFragment&&index < AppsFragmentList.size()) {
                AppsFragmentList.remove(index);
            }
            --currentIndex;
            manager.popBackStack();
        }
        currentIndex = 0;
    }

    /**
     * Pops the given number of levels from the top. Each removal uses currentIndex as the list
     * position, which hits the newest entry only while the list holds the root at 0 and one entry
     * per level.
     */
    public void pop(int index) {
        for (; index > 0; --index) {
            if (isRecordFragment&&currentIndex < AppsFragmentList.size()) {
                AppsFragmentList.remove(currentIndex);
            }
            --currentIndex;
            manager.popBackStack();
        }
    }

    public void pop() {
        pop(1);
    }

    /**
     * Opens the tab at index of this root's list; the home pages and the More list say how.
     */
    public void select(int index) {
    }

    /**
     * Opens the tab with this id, at index of the list; the home pages say how.
     */
    public void sendDirect(String tabID, int index, boolean shouldDirect) {
    }

    /**
     * Judged from currentIndex alone, not from the fragment manager's back stack.
     */
    public boolean isRoot() {
        return currentIndex == 0;
    }

    public void setFragmentList(List<AppsFragmentInfo> fragmentList) {
        this.fragmentList.clear();
        this.fragmentList.addAll(fragmentList);
    }
	@Override
	public void onResume() {
		super.onResume();
		int lType;
		String lang = AppsDataInfo.getInstance(mContext).getLanguage();
        if (lang.equals("zh_cn")) {
            lType = 0;
        } else {
            lType = 1; 
        }
        Log.v("gg3", "lType:"+lType);
        MainTools.changeLanguage(mContext, lType);
	}
}
