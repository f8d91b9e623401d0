/*
 * Maps one JSON object onto a PageInfo by reflection. createFromJSON visits every declared field
 * and reads the key with the same name, using getBoolean for isNew and getString for all others.
 * It then writes the value into the private field. The class has getters only, so instances get
 * their data from this factory. getRating1 reduces the stored rating text to one character, and
 * toString prints every raw field.
 */
package com.quamerio.base.vo;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class PageInfo implements VO {

	private String URL;
	private String actor;
	private String appId;
	private String briefDescription;
	private String category;
	private String categoryCode;
	private String categoryText;
	private String country;
	private String currency;
	private String customizetabId;
	private String dataLable;
	private String date;
	private String detailDescription;
	private String director;
	private String duration;
	private String id;
	private Boolean isNew;
	private String merchantId;
	private String modifyTime;
	private String phone;
	private String picture1;
	private String picture2;
	private String price;
	private String rating1;
	private String rating1Lable;
	private String rating2;
	private String rating2Lable;
	private String showDate;
	private String subCategory;
	private String subCategoryText;
	private String title;
	private String type;
	private String unit;

	/**
	 * Requires every declared field name as a JSON key. The read happens outside the try, so a
	 * missing key throws JSONException and no bean is returned, while a failure when setting the
	 * field is only printed. Adding any field to this class, a static one included, adds a
	 * required key.
	 */
	public static PageInfo createFromJSON(JSONObject json) throws JSONException {
		final PageInfo bean = new PageInfo();

		// each declared field is read from the JSON key of the same name
		for (Field field : PageInfo.class.getDeclaredFields()) {
			final String name = field.getName();
			// isNew is the only non-String field, so it alone needs getBoolean. A new non-String
			// field would need its own branch here, or field.set would reject the String value and
			// the field would stay unset.
			final Object value = name.equals("isNew") ? json
					.getBoolean(name) : json.getString(name);

			try {
				field.setAccessible(true);
				field.set(bean, value);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bean;
	}

	public String getURL() {
		return URL;
	}

	public String getActor() {
		return actor;
	}

	public String getAppId() {
		return appId;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getCategory() {
		return category;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public String getCategoryText() {
		return categoryText;
	}

	public String getCountry() {
		return country;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCustomizetabId() {
		return customizetabId;
	}

	public String getDataLable() {
		return dataLable;
	}

	public String getDate() {
		return date;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public String getDirector() {
		return director;
	}

	public String getDuration() {
		return duration;
	}

	public String getId() {
		return id;
	}

	/**
	 * Unboxes the Boolean field, so it throws NullPointerException on an instance whose isNew was
	 * never set.
	 */
	public boolean isNew() {
		return isNew;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getPhone() {
		return phone;
	}

	public String getPicture1() {
		return picture1;
	}

	public String getPicture2() {
		return picture2;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Returns only the first character of the rating text, so "4.5" gives '4'. When rating1 is
	 * null or empty, the exception is swallowed and '0' is returned.
	 */
	public char getRating1() {
		char rating='0';
		try {
			rating=rating1.charAt(0);
		} catch (Exception e) {
		}
		return rating;
	}

	public String getRating1Lable() {
		return rating1Lable;
	}

	public String getRating2() {
		return rating2;
	}

	public String getRating2Lable() {
		return rating2Lable;
	}

	public String getShowDate() {
		return showDate;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public String getSubCategoryText() {
		return subCategoryText;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	@Override
	public String toString() {
		// Prints rating1 as the full stored text, not the single character that getRating1
		// returns.
		return "PageInfo [URL=" + URL + ", actor=" + actor + ", appId=" + appId
				+ ", briefDescription=" + briefDescription + ", category="
				+ category + ", categoryCode=" + categoryCode
				+ ", categoryText=" + categoryText + ", country=" + country
				+ ", currency=" + currency + ", customizetabId="
				+ customizetabId + ", dataLable=" + dataLable + ", date="
				+ date + ", detailDescription=" + detailDescription
				+ ", director=" + director + ", duration=" + duration + ", id="
				+ id + ", isNew=" + isNew + ", merchantId=" + merchantId
				+ ", modifyTime=" + modifyTime + ", phone=" + phone
				+ ", picture1=" + picture1 + ", picture2=" + picture2
				+ ", price=" + price + ", rating1=" + rating1
				+ ", rating1Lable=" + rating1Lable + ", rating2=" + rating2
				+ ", rating2Lable=" + rating2Lable + ", showDate=" + showDate
				+ ", subCategory=" + subCategory + ", subCategoryText="
				+ subCategoryText + ", title=" + title + ", type=" + type
				+ ", unit=" + unit + "]";
	}

}
