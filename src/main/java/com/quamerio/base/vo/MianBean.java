/*
 * Groups six lists of beans: advertisement items, two lists of ProductCategoryBean, two of
 * ProductInfoBean and one of ShopNameListBean. Each list is a public field and is also reachable
 * through a getter and setter, so both paths refer to the same list object.
 */
package com.quamerio.base.vo;

import java.util.ArrayList;
import java.util.List;

public class MianBean implements VO {

	private static final long serialVersionUID = 1L;

	/**
	 * Every list starts as an empty ArrayList, so a getter returns an empty list rather than null
	 * unless a setter or a direct assignment has stored null.
	 */
	public List<MianAdTopBean> advertisements = new ArrayList<MianAdTopBean>();

	public List<ProductCategoryBean> informations = new ArrayList<ProductCategoryBean>();

	public List<ProductCategoryBean> productClass = new ArrayList<ProductCategoryBean>();

	public List<ProductInfoBean> productList = new ArrayList<ProductInfoBean>();
	public List<ProductInfoBean> advertiseProducts = new ArrayList<ProductInfoBean>();
	public List<ShopNameListBean> branchInfoList = new ArrayList<ShopNameListBean>();

	public List<ProductInfoBean> getAdvertiseProducts() {
		return advertiseProducts;
	}

	/**
	 * Setters store the caller's list reference instead of a copy, so later changes to that list
	 * show through here.
	 */
	public void setAdvertiseProducts(List<ProductInfoBean> advertiseProducts) {
		this.advertiseProducts = advertiseProducts;
	}

	public List<MianAdTopBean> getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(List<MianAdTopBean> advertisements) {
		this.advertisements = advertisements;
	}

	public List<ProductCategoryBean> getInformations() {
		return informations;
	}

	public void setInformations(List<ProductCategoryBean> informations) {
		this.informations = informations;
	}

	public List<ProductCategoryBean> getProductClass() {
		return productClass;
	}

	public void setProductClass(List<ProductCategoryBean> productClass) {
		this.productClass = productClass;
	}

	public List<ProductInfoBean> getProductList() {
		return productList;
	}

	public void setProductList(List<ProductInfoBean> productList) {
		this.productList = productList;
	}

	public List<ShopNameListBean> getBranchInfoList() {
		return branchInfoList;
	}

	public void setBranchInfoList(List<ShopNameListBean> branchInfoList) {
		this.branchInfoList = branchInfoList;
	}
}
