/*
 * Holds one product of the home lists as plain data: ten text fields, read and written only
 * through getter and setter pairs, with no logic joining them.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * A product of the lynx home lists (MianBean.productList, advertiseProducts): advertisement
 * "1" to "3" places it in an advert slot; purpose is the number of the detail screen to open.
 */
public class ProductInfoBean implements Serializable {

	/**
	 * Fixed at 1, so older serialized copies keep loading after fields are added, with the new
	 * fields left null.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String productName;
	private String showName;
	/**
	 * Text as received; parse it before comparing or adding prices.
	 */
	private String price;
	private String unit;
	/**
	 * The underscore is part of the property name, so the accessors are getUnit_text and
	 * setUnit_text.
	 */
	private String unit_text;
	private String thumbnail;
	/**
	 * Held as text, so slot tests compare strings, for example "2".equals(getAdvertisement()), not
	 * numbers.
	 */
	private String advertisement;
	private String advertisingImage;
	private String purpose;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit_text() {
		return unit_text;
	}

	public void setUnit_text(String unit_text) {
		this.unit_text = unit_text;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(String advertisement) {
		this.advertisement = advertisement;
	}

	public String getAdvertisingImage() {
		return advertisingImage;
	}

	public void setAdvertisingImage(String advertisingImage) {
		this.advertisingImage = advertisingImage;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}
}
