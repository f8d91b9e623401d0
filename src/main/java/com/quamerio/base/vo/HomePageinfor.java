/*
 * A bean for the home page reply. It has plain text fields and two lists that start empty, so
 * readers get non-null lists unless a setter passes null.
 */
package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page of the app (tabs_getHomePage, parsed by MainTools.jsonParseHomePage): the company,
 * how to reach it, the share text, the pictures of the home banner (picArry) and the partner
 * platforms (mPlatformList).
 */
public class HomePageinfor implements Serializable {

	private static final long serialVersionUID = 1L;

	private String companyName;
	private String address;
	private String phone;
	private String email;
	private String webSite;
	/**
	 * Coordinates are kept as text, so parse them before use.
	 */
	private String latitude;
	private String longitude;
	private String share;
	private String detailDescription;
	/**
	 * Getters return these live lists, so adding to a returned list changes this object.
	 */
	private ArrayList<String> picArry = new ArrayList<String>();
	private List<Platform> mPlatformList = new ArrayList<Platform>();

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
	}

	public ArrayList<String> getPicArry() {
		return picArry;
	}

	public void setPicArry(ArrayList<String> picArry) {
		// Stores the given list itself, not a copy; setmPlatformList does the same.
		this.picArry = picArry;
	}

	public List<Platform> getmPlatformList() {
		return mPlatformList;
	}

	public void setmPlatformList(List<Platform> mPlatformList) {
		this.mPlatformList = mPlatformList;
	}
}
