/*
 * Holds one shop of the home list as plain data: five text fields, read and written only through
 * getter and setter pairs, with no logic.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * A shop of the lynx home shop list (MianBean.branchInfoList).
 */
public class ShopNameListBean implements Serializable {

	/**
	 * Fixed at 1, so older serialized copies still load after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String branchName;
	private String address;
	/**
	 * Only tel is held; unlike SQPageInfo, there is no phone copy of it.
	 */
	private String tel;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAdvertisingImage() {
		return advertisingImage;
	}

	public void setAdvertisingImage(String advertisingImage) {
		this.advertisingImage = advertisingImage;
	}
}
