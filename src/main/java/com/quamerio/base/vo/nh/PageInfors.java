/*
 * Holds one page item's text fields and builds it from a JSON object. createFromJSON fills the
 * fields in a fixed order through the setters, reading each with getString, and treats sharePic
 * and shareLink as optional. A JSONException is caught and printed, so a JSON error gives back an
 * object filled only up to the key that failed instead of an exception.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PageInfors implements Serializable {
	/**
	 * Fields are public, so they can be set without going through the setters.
	 */
	public String URL;
	public String actor;
	public String appId;
	public String briefDescription;
	/**
	 * category and detailList are not filled by createFromJSON; they stay null unless a caller
	 * sets them.
	 */
	public String category;
	public String categoryCode;
	public String categoryText;
	public String country;
	public String currency;
	public String customizetabId;
	/**
	 * dataLable is never set by createFromJSON; the dataLable key goes into duration instead.
	 */
	public String dataLable;
	public String date;
	public String detailDescription;
	public String director;
	public String duration;
	public String id;
	public String isNew;
	public String merchantId;
	public String modifyTime;
	public String phone;
	public String picture1;
	public String picture2;
	public String price;
	public String rating1;
	public String rating1Lable;
	public String rating2;
	public String rating2Lable;
	public String showDate;
	public String subCategory;
	public String subCategoryText;
	public String title;
	public String type;
	public String unit;
	/**
	 * setDetailList stores the list it is given; nothing here creates or copies it.
	 */
	public ArrayList<String> detailList;
	public String sharePic;
	/**
	 * Private unlike the other fields, so it is reachable only through getShareLink and
	 * setShareLink.
	 */
	private String shareLink;

	/**
	 * Needs a non-null val: a null argument throws NullPointerException, which the catch does not
	 * cover. Every key up to unit is required; the first missing one throws, parsing stops, and
	 * the object is returned with that field and every later one still null.
	 */
	public  static PageInfors createFromJSON(JSONObject val) throws JSONException {

		PageInfors pageInfors = new PageInfors();
		// Example: if director is missing, URL through detailDescription are set, but director,
		// duration and every field after them, including sharePic and shareLink, stay null.
		try {
			// URL is written to the field directly rather than through setURL, which does the same
			// assignment.
			pageInfors.URL = val.getString("URL");
			pageInfors.setActor(val.getString("actor"));
			pageInfors.setAppId(val.getString("appId"));
			pageInfors.setBriefDescription(val.getString("briefDescription"));
			pageInfors.setCategoryCode(val.getString("categoryCode"));
			pageInfors.setCategoryText(val.getString("categoryText"));
			pageInfors.setCountry(val.getString("country"));
			pageInfors.setCurrency(val.getString("currency"));
			pageInfors.setCustomizetabId(val.getString("customizetabId"));
			pageInfors.setDate(val.getString("date"));
			pageInfors.setDetailDescription(val
					.getString("detailDescription"));
			pageInfors.setDirector(val.getString("director"));
			// duration takes the value of the dataLable key, so input that lacks dataLable stops
			// parsing here.
			pageInfors.setDuration(val.getString("dataLable"));
			pageInfors.setId(val.getString("id"));
			pageInfors.setIsNew(val.getString("isNew"));
			pageInfors.setMerchantId(val.getString("merchantId"));
			pageInfors.setModifyTime(val.getString("modifyTime"));
			pageInfors.setPhone(val.getString("phone"));
			pageInfors.setPicture1((val.getString("picture1")));
			pageInfors
					.setPicture2(val.getString("picture2"));
			pageInfors.setPrice(val.getString("price"));
			pageInfors.setRating1(val.getString("rating1"));
			pageInfors.setRating1Lable(val
					.getString("rating1Lable"));
			pageInfors.setRating2(val.getString("rating2"));
			pageInfors.setRating2Lable(val
					.getString("rating2Lable"));
			pageInfors.setShowDate(val.getString("showDate"));
			pageInfors.setSubCategory(val.getString("subCategory"));
			pageInfors.setSubCategoryText(val
					.getString("subCategoryText"));
			pageInfors.setTitle(val.getString("title"));
			pageInfors.setType(val.getString("type"));
			pageInfors.setUnit(val.getString("unit"));
			// has() guards these two keys, so they are the only ones whose absence does not end
			// parsing; when absent, the fields stay null.
			if (val.has("sharePic")) {
				pageInfors.setSharePic(val.getString("sharePic"));
			}
			if(val.has("shareLink")){
				pageInfors.setShareLink(val.getString("shareLink"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pageInfors;

	}

	/**
	 * The setter's parameter uRL differs from the field URL only in case, so no this is needed.
	 */
	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryText() {
		return categoryText;
	}

	public void setCategoryText(String categoryText) {
		this.categoryText = categoryText;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getCustomizetabId() {
		return customizetabId;
	}

	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}

	public String getDataLable() {
		return dataLable;
	}

	public void setDataLable(String dataLable) {
		this.dataLable = dataLable;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	/**
	 * Holds the dataLable value when the object comes from createFromJSON.
	 */
	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPicture1() {
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public String getPicture2() {
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRating1() {
		return rating1;
	}

	public void setRating1(String rating1) {
		this.rating1 = rating1;
	}

	public String getRating1Lable() {
		return rating1Lable;
	}

	public void setRating1Lable(String rating1Lable) {
		this.rating1Lable = rating1Lable;
	}

	public String getRating2() {
		return rating2;
	}

	public void setRating2(String rating2) {
		this.rating2 = rating2;
	}

	public String getRating2Lable() {
		return rating2Lable;
	}

	public void setRating2Lable(String rating2Lable) {
		this.rating2Lable = rating2Lable;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public String getSubCategoryText() {
		return subCategoryText;
	}

	public void setSubCategoryText(String subCategoryText) {
		this.subCategoryText = subCategoryText;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public ArrayList<String> getDetailList() {
		return detailList;
	}

	public void setDetailList(ArrayList<String> detailList) {
		this.detailList = detailList;
	}

	public String getSharePic() {
		return sharePic;
	}

	public void setSharePic(String sharePic) {
		this.sharePic = sharePic;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
}
