/*
 * Base layout for home-page sections. It holds the hosting Activity, the owning fragment, the data
 * bean and a numeric type, which subclasses read in init, showUi and their click handlers. It also
 * offers empty lifecycle hooks that a host can forward to. The Activity comes from the
 * constructor's context, so it is already available when a subclass constructor calls init.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.vo.MianBean;

/*********************************
 * Base View 类
 *********************************/

public abstract class LynxBaseView extends LinearLayout {

	public LynxBaseView(Context context) {
		super(context);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.mMainActivity=(Activity)context;
	}

	public LynxBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mMainActivity=(Activity)context;
	}
	/**
	 * Only read and written through the accessors shown here; this class never checks it.
	 */
	protected boolean isRefresh=false;
	
	
	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	//主activity
	protected  Activity mMainActivity;

	//所在的fragment
	protected AppsRootFragment mAppsRootFragment;
	
	//ui展示需要的数据
	protected  MianBean mMianBean;
	
	//每个viewtype 是什么
	protected int type;

	public Activity getmMainActivity() {
		return mMainActivity;
	}

	public void setmMainActivity(Activity mMainActivity) {
		this.mMainActivity = mMainActivity;
	}

	public AppsRootFragment getmAppsRootFragment() {
		return mAppsRootFragment;
	}

	public void setmAppsRootFragment(AppsRootFragment mAppsRootFragment) {
		this.mAppsRootFragment = mAppsRootFragment;
	}

	public MianBean getmMianBean() {
		return mMianBean;
	}

	public void setmMianBean(MianBean mMianBean) {
		this.mMianBean = mMianBean;
	}

	// ui 展示区
	public void showUi() {
	}

	// 控件 初始化区
	public void init() {
		
	}
	
	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
	
	public void onDestroyView() {
		
	}
	
	/**
	 * Drops the Activity reference; later calls that use mMainActivity, such as a subclass showUi
	 * loading images, would pass or dereference null.
	 */
	public void onDestroy() {
		mMainActivity=null;
	}


	
	public int getType() {
		return type;
	}

	/**
	 * Subclasses compare this value against their own codes when rendering and handling taps, so
	 * it should be set before showUi.
	 */
	public void setType(int type) {
		this.type = type;
	}

}
