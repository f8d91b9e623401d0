/*
 * Holds the settings used for social sharing, filled from a JSON object by createFromJson and read
 * back through getters and setters. Parsing stops at the first key that fails, and the exception
 * is printed rather than thrown, so the caller always receives an instance, possibly with only the
 * leading fields set. Every field is a String or a boolean, so the whole object can go through
 * Java serialization.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 社交分享 信息
 */
public class ShareDetailInfors implements Serializable {
	
	private String androidUrl;
	private String appId;
	private String createName;
	private String customizetabId;
	private boolean enable;
	private String id;
	private String previewAndroidUrl;//预览用的下载地址
	private String sequence;
	private String sharePic;
	private String shareText;
	
	/**版本码*/
	private String version;
	
	public String getPreviewAndroidUrl() {
		return previewAndroidUrl;
	}
	public void setPreviewAndroidUrl(String previewAndroidUrl) {
		this.previewAndroidUrl = previewAndroidUrl;
	}
	
	/**
	 * Keys are read in a fixed order. With a JSON object lacking shareText, for example,
	 * androidUrl through sharePic are set, while shareText and version stay null.
	 */
	public static ShareDetailInfors createFromJson(JSONObject jsonobject){
		
		ShareDetailInfors mShareDetailInfors = new ShareDetailInfors();
		
		try {
			mShareDetailInfors.setAndroidUrl(jsonobject.getString("androidUrl"));
			mShareDetailInfors.setAppId(jsonobject.getString("appId"));
			// Only createName is read with optString, so its absence does not end parsing, unlike
			// every other key here.
			mShareDetailInfors.setCreateName(jsonobject.optString("createName"));
			mShareDetailInfors.setCustomizetabId(jsonobject.getString("customizetabId"));
			// In org.json, getBoolean also accepts the strings "true" and "false"; any other value
			// aborts the remaining reads.
			mShareDetailInfors.setEnable(jsonobject.getBoolean("enable"));
			mShareDetailInfors.setId(jsonobject.getString("id"));
			mShareDetailInfors.setPreviewAndroidUrl(jsonobject.getString("previewAndroidUrl"));
			mShareDetailInfors.setSequence(jsonobject.getString("sequence"));
			mShareDetailInfors.setSharePic(jsonobject.getString("sharePic"));
			mShareDetailInfors.setShareText(jsonobject.getString("shareText"));
			mShareDetailInfors.setVersion(jsonobject.getString("version"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mShareDetailInfors;
		
	}
	
	public String getAndroidUrl() {
		return androidUrl;
	}
	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getCreateName() {
		return createName;
	}
	public void setCreateName(String createName) {
		this.createName = createName;
	}
	public String getCustomizetabId() {
		return customizetabId;
	}
	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public String getSharePic() {
		return sharePic;
	}
	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}
	public String getShareText() {
		return shareText;
	}
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}

}
