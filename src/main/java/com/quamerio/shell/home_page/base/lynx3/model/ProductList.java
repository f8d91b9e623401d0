/*
 * Holds one product entry; HomeModel uses this type for both its advertiseProducts and productList
 * lists. Its fields are the same strings, int purpose and image list as HotSaleList except that it
 * has no currency. Setters store values unchanged and getters return them, with no parsing, so
 * price and rating remain text. String fields start null apart from showName and telNum, which
 * start empty, and purpose starts at 1.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import com.quamerio.base.vo.VO;

import java.util.LinkedList;
import java.util.List;

public class ProductList implements VO{
	/**
	 * Fixed at 1L and readable through the static getSerialversionuid.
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
	 * Kept as text; callers that compare or sum prices must parse it and cope with null or badly
	 * formed values.
	 */
	private String price;
	private String thumbnail;
	private String hotSale;
	private String advertisingImage;
	private String rating;
	private String productName;
	/**
	 * Defaults to 1; setPurpose stores any int without checking its range.
	 */
	private int purpose = 1;
	/**
	 * The empty-string defaults let these two fields be read before any setter runs without a null
	 * result.
	 */
	private String showName = "";
	private String telNum = "";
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
	/**
	 * Declared after the accessors, but Java runs field initializers before the constructor body,
	 * so a new ProductList still starts with an empty LinkedList here.
	 */
	private List<ProductImageList> productImageLists = new LinkedList<ProductImageList>();
	
	public List<ProductImageList> getProductImageLists() {
		// Returns the live list, so callers adding or removing images change this product's list.
		return productImageLists;
	}
	public void setProductImageLists(List<ProductImageList> productImageLists) {
		// Stores the given reference as is, whatever List type it is, so the LinkedList default is
		// replaced rather than filled.
		this.productImageLists = productImageLists;
	}
	/**
	 * Returns the serialVersionUID constant 1L without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getTelNum() {
		return telNum;
	}
	public void setTelNum(String telNum) {
		// A null argument is stored, replacing the empty-string default.
		this.telNum = telNum;
	}
	public String getShowName() {
		return showName;
	}
	public void setShowName(String showName) {
		this.showName = showName;
	}
	public int getPurpose() {
		return purpose;
	}
	public void setPurpose(int purpose) {
		// Any int replaces the default of 1, including zero or negative values.
		this.purpose = purpose;
	}
	@Override
	public String toString() {
		// Prints the same fields as HotSaleList's toString; purpose, showName and telNum are not
		// included.
		return "ProductList [unit_text=" + unit_text + ", advertiseroll="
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
