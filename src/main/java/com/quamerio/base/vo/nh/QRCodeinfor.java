/*
 * Holds one platform's QR code entry: platform number, added time, QR code URL and link, store
 * code, icon and a shelved flag. createFromJSON reads these in a fixed order. On a JSONException
 * it prints the error and returns the object with only the keys read so far set.
 */
package com.quamerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeinfor {
	 private String addedTime;

	private int platform;
	/**
	 * 二维码地址
	 */
	private String QRCodeURL;
	
	private String platformIcon;
	
	private String platformStoreCode;
	
	/**
	 * 链接地址
	 */
	private String QRCodeLinks;
	
	
	/**
	 *  是否上架
	 */
	private boolean isShelves;

	public static QRCodeinfor createFromJSON(JSONObject jsonObject) {
		QRCodeinfor mQRCode = new QRCodeinfor();
		
		try {
			// The read order matters on failure. For example, a missing "QRCodeURL" leaves
			// platform and addedTime set, while QRCodeURL, platformStoreCode, QRCodeLinks and
			// platformIcon stay null and the shelved flag stays false.
			mQRCode.setPlatform(jsonObject.getInt("platform"));
			mQRCode.setAddedTime(jsonObject.getString("addedTime"));
			mQRCode.setQRCodeURL(jsonObject.getString("QRCodeURL"));
			mQRCode.setPlatformStoreCode(jsonObject.getString("platformStoreCode"));
			mQRCode.setQRCodeLinks(jsonObject.getString("QRCodeLinks"));
			mQRCode.setShelves(jsonObject.getBoolean("isShelves"));
			mQRCode.setPlatformIcon(jsonObject.getString("platformIcon"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mQRCode;

	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getQRCodeURL() {
		return QRCodeURL;
	}

	public void setQRCodeURL(String qRCodeURL) {
		QRCodeURL = qRCodeURL;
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

	public String getQRCodeLinks() {
		return QRCodeLinks;
	}

	public void setQRCodeLinks(String qRCodeLinks) {
		QRCodeLinks = qRCodeLinks;
	}

	public boolean isShelves() {
		return isShelves;
	}

	/**
	 * Set from the JSON key "isShelves"; the flag stays false if parsing stops before that key.
	 */
	public void setShelves(boolean isShelves) {
		this.isShelves = isShelves;
	}

	public String getAddedTime() {
		return addedTime;
	}

	public void setAddedTime(String addedTime) {
		this.addedTime = addedTime;
	}

}
