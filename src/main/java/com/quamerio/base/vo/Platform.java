/*
 * Holds one platform entry: platform name, QR code URL and links, added time, icon, store code and
 * a shelf flag. It is a plain getter and setter holder and does no parsing or validation.
 */
package com.quamerio.base.vo;

/**
 * 合作电商平台
 * 
 *
 */
public class Platform {

	private String platform;

	private String QRCodeURL;
	private String addedTime;
	private String platformIcon;
	private String platformStoreCode;
	/**
	 * A Boolean wrapper, so null (not set) stays distinct from false. Callers that unbox
	 * getIsShelves must allow for null.
	 */
	private Boolean isShelves;// 是否上架？
	private String QRCodeLinks;

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getQRCodeURL() {
		return QRCodeURL;
	}

	/**
	 * QRCodeURL and QRCodeLinks are assigned without "this." because the parameter names differ
	 * from the fields in case.
	 */
	public void setQRCodeURL(String qRCodeURL) {
		QRCodeURL = qRCodeURL;
	}

	public String getAddedTime() {
		return addedTime;
	}

	public void setAddedTime(String addedTime) {
		this.addedTime = addedTime;
	}

	public String getPlatformIcon() {
		return platformIcon;
	}

	public void setPlatformIcon(String platformIcon) {
		this.platformIcon = platformIcon;
	}

	public String getPlatformStoreCode() {
		return platformStoreCode;
	}

	public void setPlatformStoreCode(String platformStoreCode) {
		this.platformStoreCode = platformStoreCode;
	}

	public Boolean getIsShelves() {
		return isShelves;
	}

	public void setIsShelves(Boolean isShelves) {
		this.isShelves = isShelves;
	}

	public String getQRCodeLinks() {
		return QRCodeLinks;
	}

	public void setQRCodeLinks(String qRCodeLinks) {
		QRCodeLinks = qRCodeLinks;
	}

}
