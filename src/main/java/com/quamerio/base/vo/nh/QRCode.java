/*
 * Holds app release data (download link, icon, version and project name) plus one QRCodeinfor per
 * platform. createFromJSON reads the four strings, then turns each element of "platformList" into
 * a QRCodeinfor. Any JSONException is printed rather than thrown, and the partly filled object is
 * returned.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QRCode {
	private String downloadLink;
	private String icon; // 应用图标
	/**
	 * Filled from the JSON key "platformList", not from a key named after this field.
	 */
	private ArrayList<QRCodeinfor> QRCodeinforList;
	private String projectVersion; // 应用版本
	private String projectName; // 项目名称

	public ArrayList<QRCodeinfor> getQRCodeinforList() {
		return QRCodeinforList;
	}

	public void setQRCodeinforList(ArrayList<QRCodeinfor> qRCodeinforList) {
		QRCodeinforList = qRCodeinforList;
	}

	public String getDownloadLink() {
		return downloadLink;
	}

	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getProjectVersion() {
		return projectVersion;
	}

	public void setProjectVersion(String projectVersion) {
		this.projectVersion = projectVersion;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public static QRCode createFromJSON(JSONObject jsonObject) {
		QRCode mQRCode = new QRCode();
		try {
			mQRCode.setDownloadLink(jsonObject.getString("downloadLink"));
			mQRCode.setIcon(jsonObject.getString("icon"));
			mQRCode.setProjectVersion(jsonObject.getString("projectVersion"));
			mQRCode.setProjectName(jsonObject.getString("projectName"));

			JSONArray mjsonArray = jsonObject.getJSONArray("platformList");
			ArrayList<QRCodeinfor> myQRCodeinforList = new ArrayList<QRCodeinfor>();
			if (mjsonArray != null && mjsonArray.length() > 0) {
				for (int i = 0; i < mjsonArray.length(); i++) {
					// QRCodeinfor.createFromJSON catches its own errors, so an entry with a
					// missing key is still added, partly filled. An element that is not an object
					// throws here instead, and that leaves the whole list null.
					QRCodeinfor mQRCodeinfor = QRCodeinfor.createFromJSON(mjsonArray.getJSONObject(i));
					myQRCodeinforList.add(mQRCodeinfor);
				}

			}
			mQRCode.setQRCodeinforList(myQRCodeinforList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mQRCode;

	}

}
