/*
 * Singleton that reads the asset projectinfo/doc/project.info once, parses it as JSON and exposes
 * project identity strings such as app ID, merchant ID, names, icon and version. These are
 * available through getters and public fields. getInstance stores the application context and
 * creates the instance on the first call, and the private constructor parses at once. Unlike
 * AppsPasswordInfo, it never parses again: hasParsed is set but never read here, so after a failed
 * first read the fields stay null until setters assign them.
 */
package com.quamerio.base.vo;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsProjectInfo {

	public String appID;// app ID
	public String merchantID;
	public String appName; // 项目名称
	public String appIcon; // 项目图标
	public String version; // 版本号
	public String webAppName;
	public String webAppShortName;
	/**
	 * Not read from JSON; it stays "1" unless setPlatform changes it.
	 */
	public String platform = "1"; // 平台

	/**
	 * 当前实例化的AppsProjectInfo 实例
	 */
	private static AppsProjectInfo instance = null;
	/**
	 * 创建实例的Context
	 */
	private static Context applicationContext;
	/**
	 * 实例化过程 是否完成
	 */
	private static boolean hasParsed = false;

	/**
	 * 默认构造函数
	 */
	private AppsProjectInfo() {
		super();
		startParse();
	}

	public static AppsProjectInfo getInstance(Context context) {
		synchronized (AppsProjectInfo.class) {
			// Stores the application-level context rather than the caller's, so the static field
			// does not keep an Activity alive; it is updated on every call, even after the
			// instance exists.
			applicationContext = context.getApplicationContext();
			if (instance == null) {
				instance = new AppsProjectInfo();
			}
		}
		return instance;
	}

	protected void startParse() {
		InputStream is = null;
		StringBuilder dataInfoString = new StringBuilder();
		try {

			is = applicationContext.getAssets().open(
					"projectinfo/doc/project.info");
			byte[] buffer = new byte[1024];
			int pos = 0;

			while ((pos = is.read(buffer)) != -1) {
				dataInfoString.append(new String(buffer, 0, pos));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Parsing runs after the stream is closed; if the asset could not be read, it receives the
		// partial or empty text, and the resulting JSONException is caught and logged.
		try {
			parseJSON(dataInfoString.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void parseJSON(String jsonString) throws JSONException, Exception {
		JSONObject jsonObject = new JSONObject(jsonString);
		// JSON keys differ from some field names: projectID fills appID, appsName fills appName
		// and icon fills appIcon. A missing key leaves its field null.
		if (jsonObject.has("projectID"))
			appID = jsonObject.getString("projectID");
		if (jsonObject.has("merchantID"))
			merchantID = jsonObject.getString("merchantID");
		if (jsonObject.has("webAppName"))
			webAppName = jsonObject.getString("webAppName");
		if (jsonObject.has("version"))
			version = jsonObject.getString("version");
		if (jsonObject.has("webAppShortName"))
			webAppShortName = jsonObject.getString("webAppShortName");

		if (jsonObject.has("appsName"))
			appName = jsonObject.getString("appsName");

		if (jsonObject.has("icon"))
			appIcon = jsonObject.getString("icon");
		hasParsed = true;
	}

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
	
	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getWebAppName() {
		return webAppName;
	}

	public void setWebAppName(String webAppName) {
		this.webAppName = webAppName;
	}
	
	public String getWebAppShortName() {
		return webAppShortName;
	}

	public void setWebAppShortName(String webAppShortName) {
		this.webAppShortName = webAppShortName;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
