/*
 * Holds one CallBack registration: the fragment, matched by unique tag on removal; the type
 * string, compared with equals on dispatch; and the listener to run. SHOPReFRESH is a predefined
 * type value that getShoprefresh also returns.
 */
package com.quamerio.base.lynx.car.area;

import com.quamerio.base.AppsFragment;

public class CallBackBean {
	/**
	 * 购物车刷新
	 */
	public static final String SHOPReFRESH = "shoprefresh";
	
	private AppsFragment mAppsFragment;
	private String type;
	private CallBack.CallBackListen mCallBackListen;
	
	public CallBackBean(AppsFragment mAppsFragment, String type,CallBack.CallBackListen mCallBackListen) {
		super();
		this.mAppsFragment = mAppsFragment;
		this.type = type;
		this.mCallBackListen = mCallBackListen;
	}
	
	public CallBackBean() {
		super();
	}

	public AppsFragment getmAppsFragment() {
		return mAppsFragment;
	}

	public void setmAppsFragment(AppsFragment mAppsFragment) {
		this.mAppsFragment = mAppsFragment;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public static String getShoprefresh() {
		return SHOPReFRESH;
	}

	public CallBack.CallBackListen getmCallBackListen() {
		return mCallBackListen;
	}

	public void setmCallBackListen(CallBack.CallBackListen mCallBackListen) {
		this.mCallBackListen = mCallBackListen;
	}

	
}
