/*
 * Stores one collected item as an ORMLite row and turns it into an SQPageInfo for display through
 * toSQPageInfo. Every column except the generated id is a String, so the two flags are kept as
 * text and become booleans only in that conversion.
 */
package com.quamerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quamerio.base.vo.SQPageInfo;

/**
 * ORMLite entity of the collections table (tb_sqArticle): a collected news item, shop or post,
 * stored under the tab it belongs to (tabId) and its own id (productId). isRecommend and
 * isAdvertisement hold "true" or "false".
 */
@DatabaseTable(tableName = "tb_sqArticle")
public class SQEntity {

	/**
	 * Row id assigned by ORMLite; it is separate from productId and is never copied into
	 * SQPageInfo.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField()
	private String productId;
	@DatabaseField()
	private String tabId;
	@DatabaseField()
	private String picture;
	@DatabaseField()
	private String title;
	@DatabaseField()
	private String briefDescription;
	@DatabaseField()
	private String detailDescription;
	@DatabaseField()
	private String isRecommend;
	@DatabaseField()
	private String isAdvertisement;
	@DatabaseField()
	private String address;
	@DatabaseField()
	private String phone;
	/**
	 * Extra text columns; toSQPageInfo does not read them.
	 */
	@DatabaseField()
	private String key1;
	@DatabaseField()
	private String key2;
	@DatabaseField()
	private String key3;
	@DatabaseField()
	private String key4;
	@DatabaseField()
	private String key5;

	/**
	 * ORMLite needs this no-argument constructor to create objects when it reads rows.
	 */
	public SQEntity() {

	}

	/**
	 * The entry as the lists of the collection screen show it.
	 */
	public SQPageInfo toSQPageInfo() {
		// A fresh SQPageInfo is built on each call, so edits made to it never reach this row.
		SQPageInfo info = new SQPageInfo();
		// The page item's id is the product id, not the row id.
		info.setId(productId);
		// The same value goes under both picture names, and title and phone are likewise set twice
		// below, so screens reading either field name see it.
		info.setPicture1(picture);
		info.setPic1(picture);
		info.setTitle(title);
		info.setBranchName(title);
		info.setBriefDescription(briefDescription);
		info.setDetailDescription(detailDescription);
		info.setPhone(phone);
		info.setTel(phone);
		info.setAddress(address);
		// Only the exact text "true" gives true; null, "True" or "1" all give false.
		info.setRecommend("true".equals(isRecommend));
		info.setAdvertisement("true".equals(isAdvertisement));
		// tabId and key1 to key5 are not carried over.
		return info;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public void setDetailDescription(String detailDescription) {
		this.detailDescription = detailDescription;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getIsAdvertisement() {
		return isAdvertisement;
	}

	public void setIsAdvertisement(String isAdvertisement) {
		this.isAdvertisement = isAdvertisement;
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

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

	public String getKey3() {
		return key3;
	}

	public void setKey3(String key3) {
		this.key3 = key3;
	}

	public String getKey4() {
		return key4;
	}

	public void setKey4(String key4) {
		this.key4 = key4;
	}

	public String getKey5() {
		return key5;
	}

	public void setKey5(String key5) {
		this.key5 = key5;
	}
}
