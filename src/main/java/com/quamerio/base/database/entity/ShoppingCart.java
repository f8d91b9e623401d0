/*
 * Serves both as an ORMLite row of the cart table and as an in-memory line of the submit-order
 * list. Annotated fields are written and read by ORMLite, while titleFlag, code, reason and the
 * two fees have no @DatabaseField, so they are lost on every save and come back at their initial
 * values after a reload. Cloneable lets a screen change a copy without touching the object it came
 * from.
 */
package com.quamerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity of the shopping cart table (tb_shoppingcart). Rows of type 2 are the cart, rows of
 * type 1 the collected products of a member. recordId is the product's id, discrible the JSON array
 * of the chosen colour and size. The submit-order screen also uses it for its shop title rows
 * (titleFlag 1; product rows keep -1) and the transport fee of each shop (code, reason, fees), which
 * are not stored.
 */
@DatabaseTable(tableName = "tb_shoppingcart")
public class ShoppingCart implements Cloneable {

	/**
	 * Generated by ORMLite on insert; 0 until the row is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Nothing here keeps it unique, so the same product can appear in several rows.
	 */
	@DatabaseField()
	private String recordId;
	/**
	 * Not validated here: any int is stored, and only the writers decide between the two meanings.
	 */
	@DatabaseField()
	private int type;
	/**
	 * No lower bound is enforced, so zero or negative amounts are stored as given.
	 */
	@DatabaseField()
	private int amount;
	@DatabaseField()
	private String memberId;
	@DatabaseField()
	private String branchInfoId;
	@DatabaseField()
	private String branchName;
	@DatabaseField()
	private String title;
	@DatabaseField()
	private String productName;
	@DatabaseField()
	private String productCode;
	@DatabaseField()
	private String showName;
	@DatabaseField()
	private String purpose;
	@DatabaseField()
	private String colors;
	@DatabaseField()
	private String sizes;
	/**
	 * Kept as one text column; the colour and size array is neither parsed nor checked here.
	 */
	@DatabaseField()
	private String discrible;
	@DatabaseField()
	private String modeId;
	@DatabaseField()
	private String modelName;
	/**
	 * Stored as float, so totals built from it inherit float rounding; for example, 0.1f times 3
	 * is not exactly 0.3.
	 */
	@DatabaseField()
	private float price;
	@DatabaseField()
	private String currency;
	@DatabaseField()
	private String unit;
	@DatabaseField()
	private String unit_text;
	@DatabaseField()
	private String imageUrl;
	@DatabaseField()
	private String rating;
	@DatabaseField()
	private String telNum;
	/**
	 * The points fields are stored as text and need parsing before any arithmetic.
	 */
	@DatabaseField()
	private String maxPoints;
	@DatabaseField()
	private String integralRate;
	@DatabaseField()
	private String gotPoint;
	@DatabaseField()
	private String ext;

	/**
	 * Not persisted; every object read from the table starts at -1, a product row, so title rows
	 * must set it again after each load.
	 */
	private int titleFlag = -1;
	/**
	 * Not persisted; starts at "1" for every new or reloaded object.
	 */
	private String code = "1";
	private String reason;
	/**
	 * The fees are whole ints, so a fractional fee cannot be held; both start at 0.
	 */
	private int totalTransportFee;
	private int minTransportFee;

	/**
	 * Required by ORMLite to create objects when it reads rows.
	 */
	public ShoppingCart() {

	}

	/**
	 * A copy of the row (same id), for the submit-order screen to set a new price on.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a field-by-field copy; every field is a primitive or an immutable
		// String, so the copy shares nothing that can change, and setting its price leaves the
		// original untouched.
		return super.clone();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getBranchInfoId() {
		return branchInfoId;
	}

	public void setBranchInfoId(String branchInfoId) {
		this.branchInfoId = branchInfoId;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getColors() {
		return colors;
	}

	public void setColors(String colors) {
		this.colors = colors;
	}

	public String getSizes() {
		return sizes;
	}

	public void setSizes(String sizes) {
		this.sizes = sizes;
	}

	public String getDiscrible() {
		return discrible;
	}

	public void setDiscrible(String discrible) {
		this.discrible = discrible;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}

	public String getMaxPoints() {
		return maxPoints;
	}

	public void setMaxPoints(String maxPoints) {
		this.maxPoints = maxPoints;
	}

	public String getIntegralRate() {
		return integralRate;
	}

	public void setIntegralRate(String integralRate) {
		this.integralRate = integralRate;
	}

	public String getGotPoint() {
		return gotPoint;
	}

	public void setGotPoint(String gotPoint) {
		this.gotPoint = gotPoint;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public int getTitleFlag() {
		return titleFlag;
	}

	public void setTitleFlag(int titleFlag) {
		this.titleFlag = titleFlag;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getTotalTransportFee() {
		return totalTransportFee;
	}

	public void setTotalTransportFee(int totalTransportFee) {
		this.totalTransportFee = totalTransportFee;
	}

	public int getMinTransportFee() {
		return minTransportFee;
	}

	public void setMinTransportFee(int minTransportFee) {
		this.minTransportFee = minTransportFee;
	}
}
