/*
 * Turns the merchant JSON object into text fields plus a list of picture strings; createFromJSON
 * is the only parsing path, and the setters let callers change any field afterwards.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The merchant as tabs_getAboutMerchant describes it: contact data, place and the pictures of
 * picArry.
 */
public class CompanyInfors implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String address;
	private String phone;
	private String fax;
	private String email;
	private String postCode;
	private String webSite;
	private String latitude;
	private String longitude;
	private String detailDescription;
	/**
	 * Starts empty, so a reply without picArry gives an empty list, never null.
	 */
	private ArrayList<String> picArry = new ArrayList<String>();

	/**
	 * Only getString on the picture array can throw the declared JSONException; if it does, the
	 * whole parse fails and no partial merchant is returned.
	 */
	public static CompanyInfors createFromJSON(JSONObject json) throws JSONException {
		CompanyInfors vo = new CompanyInfors();
		// Missing keys leave their field null; non-string values are kept as their text.
		vo.id = json.optString("id", null);
		vo.name = json.optString("name", null);
		vo.address = json.optString("address", null);
		vo.phone = json.optString("phone", null);
		vo.fax = json.optString("fax", null);
		vo.email = json.optString("email", null);
		vo.postCode = json.optString("postCode", null);
		vo.webSite = json.optString("webSite", null);
		vo.latitude = json.optString("latitude", null);
		vo.longitude = json.optString("longitude", null);
		vo.detailDescription = json.optString("detailDescription", null);
		// optJSONArray gives null both when the key is absent and when it holds something other
		// than an array.
		JSONArray pics = json.optJSONArray("picArry");
		if (pics != null) {
			for (int i = 0; i < pics.length(); i++) {
				// Pictures are appended in array order, so index 0 here is the first picture the
				// server sent.
				vo.picArry.add(pics.getString(i));
			}
		}
		return vo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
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

	public String getDetailDescription() {
		return detailDescription;
	}

	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
	}

	/**
	 * Returns the live list; adding to it changes this object, while setPicArry replaces the list
	 * object as a whole.
	 */
	public ArrayList<String> getPicArry() {
		return picArry;
	}

	public void setPicArry(ArrayList<String> picArry) {
		this.picArry = picArry;
	}
}
