/*
 * Holds one item of the home model's hot sale list as a flat set of strings: codes, category,
 * price, rating, unit, image fields and names, plus an int purpose and a list of product images.
 * Price and rating are kept as text, so any arithmetic or ordering needs the caller to parse them
 * first. Every String field without an initializer starts as null, while showName and telNum start
 * as empty strings and purpose starts at 1. It carries the same fields as ProductList plus
 * currency, and its image list defaults to an ArrayList instead of a LinkedList.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import com.quamerio.base.vo.VO;

import java.util.ArrayList;
import java.util.List;

public class HotSaleList implements VO{
	/**
	 * Fixed at 1L and also exposed through the static getSerialversionuid.
	 */
	private static final long serialVersionUID = 1L;
	private String unit_text;
	private String advertiseroll;
	private String productCode;
	private String advertisement;
	private String categoryCode;
	private String hotSaleImage;
	private String ratingLable;
	private String productType;
	private String id;
	private String unit;
	private String categoryName;
	/**
	 * Stored as given with no parsing or format check, so a value such as "12.50" or an empty
	 * string is kept unchanged.
	 */
	private String price;
	private String thumbnail;
	private String hotSale;
	/**
	 * The only field here that ProductList lacks; it is not part of toString.
	 */
	private String currency;
	private String advertisingImage;
	private String rating;
	private String productName;
	/**
	 * Starts at 1 and setPurpose accepts any int without a range check.
	 */
	private int purpose = 1;
	/**
	 * Starts as an empty string rather than null, so it can be read before being set, though a
	 * setter may still store null.
	 */
	private String showName = "";
	private String telNum = "";
	/**
	 * The empty default means getProductImageLists never returns null unless null is passed to the
	 * setter.
	 */
	private List<ProductImageList> productImageLists = new ArrayList<ProductImageList>();
	public String getUnit_text() {
		return unit_text;
	}
	public void setUnit_text(String unit_text) {
		this.unit_text = unit_text;
	}
	public String getAdvertiseroll() {
		return advertiseroll;
	}
	public void setAdvertiseroll(String advertiseroll) {
		this.advertiseroll = advertiseroll;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public String getAdvertisement() {
		return advertisement;
	}
	public void setAdvertisement(String advertisement) {
		this.advertisement = advertisement;
	}
	public String getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}
	public String getHotSaleImage() {
		return hotSaleImage;
	}
	public void setHotSaleImage(String hotSaleImage) {
		this.hotSaleImage = hotSaleImage;
	}
	public String getRatingLable() {
		return ratingLable;
	}
	public void setRatingLable(String ratingLable) {
		this.ratingLable = ratingLable;
	}
	public String getProductType() {
		return productType;
	}
	public void setProductType(String productType) {
		this.productType = productType;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getHotSale() {
		return hotSale;
	}
	public void setHotSale(String hotSale) {
		this.hotSale = hotSale;
	}
	public String getAdvertisingImage() {
		return advertisingImage;
	}
	public void setAdvertisingImage(String advertisingImage) {
		this.advertisingImage = advertisingImage;
	}
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public List<ProductImageList> getProductImageLists() {
		// Returns the stored list itself, so adding to the result changes this item's images.
		return productImageLists;
	}
	public void setProductImageLists(List<ProductImageList> productImageLists) {
		// Keeps the caller's reference, so later edits to that list are seen here.
		this.productImageLists = productImageLists;
	}
	/**
	 * Static accessor for the serialVersionUID constant; always 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	/**
	 * No validation; whatever int is passed replaces the default of 1.
	 */
	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}
	public int getPurpose() {
		return purpose;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public String getTelNum() {
		return telNum;
	}
	/**
	 * Accepts null, which replaces the empty-string default.
	 */
	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}
	@Override
	public String toString() {
		// Lists seventeen string fields and the image list; currency, purpose, showName and telNum
		// are left out of the text.
		return "HotSaleList [unit_text=" + unit_text + ", advertiseroll="
				+ advertiseroll + ", productCode=" + productCode
				+ ", advertisement=" + advertisement + ", categoryCode="
				+ categoryCode + ", hotSaleImage=" + hotSaleImage
				+ ", ratingLable=" + ratingLable + ", productType="
				+ productType + ", id=" + id + ", unit=" + unit
				+ ", categoryName=" + categoryName + ", price=" + price
				+ ", thumbnail=" + thumbnail + ", hotSale=" + hotSale
				+ ", advertisingImage=" + advertisingImage + ", rating="
				+ rating + ", productName=" + productName
				+ ", productImageLists=" + productImageLists + "]";
	}
}
