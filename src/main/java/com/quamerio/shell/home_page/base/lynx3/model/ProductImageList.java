/*
 * Plain holder of an id and an image URL string, filled through its setters; fields that are never
 * set stay null.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import com.quamerio.base.vo.VO;

/**
 * One picture of a home page product (productImageLists of ProductList and HotSaleList).
 */
public class ProductImageList implements VO{
	private static final long serialVersionUID = 1L;
	private String id;
	private String imageURL;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
}
