/*
 * Holds one branch as plain data, plus a static parser. createFromJSON walks a JSON array in
 * order, builds one object per element and returns them all in a new list. Text fields are read
 * with optString and a null fallback, so a missing key stays null, and the four facility flags are
 * read with optBoolean. A serialVersionUID fixed at 1 lets older serialized copies load after
 * fields are added.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A branch (shop) of the merchant as tabs_getAllBranchInfo lists them: where it is, how to call
 * it, up to five pictures and what it offers (wifi, toilet, credit cards, car park).
 */
public class BranchesInfors implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String branchName;
	private String address;
	private String phone;
	private String latitude;
	private String longitude;
	private String shortDescription;
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	private boolean haveWifi;
	private boolean haveWC;
	private boolean allowCreditcard;
	private boolean haveCarpark;

	/**
	 * Any error ends the call with no list returned, unlike the city parser, which keeps the
	 * entries it has read.
	 */
	public static ArrayList<BranchesInfors> createFromJSON(JSONArray array) throws JSONException {
		ArrayList<BranchesInfors> list = new ArrayList<BranchesInfors>();
		// A null array throws NullPointerException here; an empty one gives an empty list.
		for (int i = 0; i < array.length(); i++) {
			// Throws JSONException on an element that is not an object, so one bad element loses
			// the whole result.
			JSONObject json = array.getJSONObject(i);
			BranchesInfors vo = new BranchesInfors();
			// Numbers come back as text, so a latitude of 31.2 is stored as "31.2"; convert it
			// before use.
			vo.id = json.optString("id", null);
			vo.branchName = json.optString("branchName", null);
			vo.address = json.optString("address", null);
			vo.phone = json.optString("phone", null);
			vo.latitude = json.optString("latitude", null);
			vo.longitude = json.optString("longitude", null);
			vo.shortDescription = json.optString("shortDescription", null);
			vo.pic1 = json.optString("pic1", null);
			vo.pic2 = json.optString("pic2", null);
			vo.pic3 = json.optString("pic3", null);
			vo.pic4 = json.optString("pic4", null);
			vo.pic5 = json.optString("pic5", null);
			// A missing flag, or one that is neither a boolean nor the text "true" or "false",
			// reads as false, so absent and unknown facilities look the same.
			vo.haveWifi = json.optBoolean("haveWifi");
			vo.haveWC = json.optBoolean("haveWC");
			vo.allowCreditcard = json.optBoolean("allowCreditcard");
			vo.haveCarpark = json.optBoolean("haveCarpark");
			list.add(vo);
		}
		return list;
	}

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	/**
	 * Named getHaveWifi rather than isHaveWifi. Both are valid bean reads of a boolean property
	 * haveWifi, and the credit card and car park flags use the is form.
	 */
	public boolean getHaveWifi() {
		return haveWifi;
	}

	public void setHaveWifi(boolean haveWifi) {
		this.haveWifi = haveWifi;
	}

	public boolean getHaveWC() {
		return haveWC;
	}

	public void setHaveWC(boolean haveWC) {
		this.haveWC = haveWC;
	}

	public boolean isAllowCreditcard() {
		return allowCreditcard;
	}

	public void setAllowCreditcard(boolean allowCreditcard) {
		this.allowCreditcard = allowCreditcard;
	}

	public boolean isHaveCarpark() {
		return haveCarpark;
	}

	public void setHaveCarpark(boolean haveCarpark) {
		this.haveCarpark = haveCarpark;
	}
}
