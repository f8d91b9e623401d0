/*
 * Serializable record of a version-check reply: status code, version string, download path, reason
 * and upgrade message. getVersionJson copies these five keys from a JSONObject into a new
 * instance.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidVersion implements Serializable {

	public int status;
	public String version;
	public String downloadPath;
	public String reason;
	public String upgradeMsg;

	/**
	 * json解析
	 */
	public static AndroidVersion getVersionJson(JSONObject jsonObject) throws JSONException {
		AndroidVersion mAndroidVersion = new AndroidVersion();
		// Keys are read in the order status, version, downloadPath, reason, upgradeMsg. The first
		// missing or mistyped key throws, the error is logged, and the copy stops there, so later
		// fields stay null. For example, a missing "reason" leaves reason and upgradeMsg null
		// while the first three fields are set. Every exception is caught, so the method returns
		// the partial object instead of throwing.
		try {
			mAndroidVersion.setStatus(jsonObject.getInt("status"));
			mAndroidVersion.setVersion(jsonObject.getString("version"));
			mAndroidVersion.setDownloadPath(jsonObject.getString("downloadPath"));
			mAndroidVersion.setReason(jsonObject.getString("reason"));
			mAndroidVersion.setUpgradeMsg(jsonObject.getString("upgradeMsg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAndroidVersion;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getUpgradeMsg() {
		return upgradeMsg;
	}

	public void setUpgradeMsg(String upgradeMsg) {
		this.upgradeMsg = upgradeMsg;
	}

}
