/*
 * Holds five server strings, each with a getter and a setter, and no logic; any field left unset
 * stays null.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import com.quamerio.base.vo.VO;

/**
 * A recommended shop of the home page (recommendBranchInfoList of HomeModel): name, address, telephone and its picture pic1; its id opens the shop detail.
 */
public class RecommendBranchInfoList implements VO{
	private static final long serialVersionUID = 1L;
	private String id;
	private String branchName;
	private String address;
	/**
	 * The telephone number is kept as text, so leading zeros and separators survive as sent.
	 */
	private String tel;
	private String pic1;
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
	public String getPic1() {
		return pic1;
	}
	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}
}
