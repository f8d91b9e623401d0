/*
 * Holds one product line of an order detail as plain data, filled and read only through getter and
 * setter pairs; each picture is a ProductImageVOListBean that holds a single address. Neither
 * class declares a serialVersionUID, so the JVM derives one from the class shape.
 */
package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情中的一个商品 (an item of productOrderVOList of tabs_getZXOrderDetail): name, quantity,
 * unit price, colour, size, model ("颜色/尺码") and pictures.
 */
public class OrderDetailListBean implements Serializable {

	private String productName;
	/**
	 * Quantity and unit price are both text, so a line total needs both parsed first: amount "2"
	 * and price "9.90" give 19.80.
	 */
	private String amount;
	private String price;
	private String color;
	private String size;
	private String productModelName;
	/**
	 * Null, not empty, when the item has no pictures.
	 */
	private List<ProductImageVOListBean> productImageVOList;

	/** 商品图片 */
	public static class ProductImageVOListBean implements Serializable {
		private String imageURL;

		public String getImageURL() {
			return imageURL;
		}

		public void setImageURL(String imageURL) {
			this.imageURL = imageURL;
		}
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getProductModelName() {
		return productModelName;
	}

	public void setProductModelName(String productModelName) {
		this.productModelName = productModelName;
	}

	public List<ProductImageVOListBean> getProductImageVOList() {
		return productImageVOList;
	}

	public void setProductImageVOList(List<ProductImageVOListBean> productImageVOList) {
		this.productImageVOList = productImageVOList;
	}
}
