/*
 * Plain holder of three server strings, set through its setters and read through its getters.
 * Nothing is checked or defaulted, so any field that is never set stays null.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import com.quamerio.base.vo.VO;

/**
 * A shop of the home page's branch pager (branchInfoList of HomeModel): its advertisingImage is shown, its id opens the shop detail.
 */
public class BranchInfoList implements VO{
	/**
	 * A fixed serialization version id for this bean.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String branchName;
	private String advertisingImage;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	public String getAdvertisingImage() {
		return advertisingImage;
	}
	public void setAdvertisingImage(String advertisingImage) {
		this.advertisingImage = advertisingImage;
	}
}
