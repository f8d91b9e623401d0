/*
 * Holds one price-check result as plain data, read and written only through getters and setters.
 */
package com.quamerio.base.vo.mode;

import com.quamerio.base.vo.VO;

/**
 * 商品最新价格 (an item of "data" in the reply of the order price check; code 1在架、2下架、3无货)
 */
public class NewPrice implements VO {

	/** the product mode id (ShoppingCart.modeId) */
	private String id;
	/**
	 * Text, so compare it with "1".equals(code), not as a number.
	 */
	private String code;
	private String reason;
	/**
	 * A primitive float: a missing price reads as 0.0, and a float cannot hold most decimal prices
	 * exactly.
	 */
	private float price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
