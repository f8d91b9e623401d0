/*
 * Holds one product model as plain data with no logic; every field is reached through a getter and
 * setter pair.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * A model (specification) of a product with its own price and stock; valueIds are the
 * attribute value ids it stands for (";"-separated), originalAttr their names (","-separated).
 */
public class ProductMode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String modelName;
	/**
	 * A boxed Float, so a missing price is null, and unboxing it in arithmetic throws
	 * NullPointerException; check it before use.
	 */
	private Float price;
	private Float originalprice;
	/**
	 * Stock is text; parse it before comparing it with a quantity.
	 */
	private String stock;
	/**
	 * Splitting "12;15" on ";" gives the two value ids 12 and 15; originalAttr splits on "," in
	 * the same way, for example "Red,XL".
	 */
	private String valueIds;
	private String originalAttr;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public Float getOriginalprice() {
		return originalprice;
	}

	public void setOriginalprice(Float originalprice) {
		this.originalprice = originalprice;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getValueIds() {
		return valueIds;
	}

	public void setValueIds(String valueIds) {
		this.valueIds = valueIds;
	}

	public String getOriginalAttr() {
		return originalAttr;
	}

	public void setOriginalAttr(String originalAttr) {
		this.originalAttr = originalAttr;
	}
}
