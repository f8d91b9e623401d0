/*
 * An order record persisted through ORMLite, holding an order id string, an order time string and
 * a total amount stored as a double.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1.vo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Orders implements Serializable {

	/**
	 * generatedId lets the database assign this key on insert, so new Orders objects need not set
	 * it.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	
	@DatabaseField
	private String ordersId;
	@DatabaseField
	private String Ordertime;
	@DatabaseField
	private double amountPrice;
	
	@Override
	public String toString() {
		// No separator precedes ordersId, so id 7 with ordersId "A1" prints
		// "this.id=7ordersId=A1".
		return "this.id=" + this.id+ "ordersId="+this.ordersId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrdersId() {
		return ordersId;
	}

	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}

	public String getOrdertime() {
		return Ordertime;
	}

	public void setOrdertime(String ordertime) {
		Ordertime = ordertime;
	}

	public double getAmountPrice() {
		return amountPrice;
	}

	public void setAmountPrice(double amountPrice) {
		this.amountPrice = amountPrice;
	}

}
