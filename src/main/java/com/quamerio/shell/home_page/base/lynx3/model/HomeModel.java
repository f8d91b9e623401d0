/*
 * Gathers the home page data into one object: advertisement banners, product classes, hot sale
 * items, advertised and regular product lists, branch info lists, informations and an appInfo
 * string. Every list field starts as an empty ArrayList, so a fresh model returns empty lists
 * rather than null until a setter is given null. Each setter stores the caller's list itself, and
 * each getter returns the stored list, so changes made through either reference show up in the
 * model.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import com.quamerio.base.vo.MianAdTopBean;
import com.quamerio.base.vo.VO;

import java.util.ArrayList;
import java.util.List;

public class HomeModel implements VO{
	private static final long serialVersionUID = 1L;
	/**
	 * The empty default means a model can be iterated before any data arrives; a setter replaces
	 * this instance rather than copying into it.
	 */
	private List<MianAdTopBean> advertisements = new ArrayList<MianAdTopBean>();
	private List<ProductClass> productClass = new ArrayList<ProductClass>();
	private List<HotSaleList> hotSaleList = new ArrayList<HotSaleList>();
	/**
	 * Holds the same element type as productList, so the two lists differ only by which setter
	 * filled them.
	 */
	private List<ProductList> advertiseProducts = new ArrayList<ProductList>();
	private List<RecommendBranchInfoList> recommendBranchInfoList = new ArrayList<RecommendBranchInfoList>();
	private List<BranchInfoList> branchInfoList = new ArrayList<BranchInfoList>();
	private List<ProductList> productList = new ArrayList<ProductList>();
	/**
	 * Uses ProductClass as its element type, the same as productClass.
	 */
	private List<ProductClass> informations = new ArrayList<ProductClass>();
	
	/**
	 * Unlike the lists it has no default, so it reads null until setAppInfo runs, and toString
	 * does not include it.
	 */
	private String appInfo;
	
	public List<MianAdTopBean> getAdvertisements() {
		return advertisements;
	}
	
	
	
	public String getAppInfo() {
		return appInfo;
	}
	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}
	public void setAdvertisements(List<MianAdTopBean> advertisements) {
		this.advertisements = advertisements;
	}
	public List<ProductClass> getProductClass() {
		return productClass;
	}
	public void setProductClass(List<ProductClass> productClass) {
		this.productClass = productClass;
	}
	/**
	 * Static, so it can be called without an instance; it always returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public void setHotSaleList(List<HotSaleList> hotSaleList) {
		this.hotSaleList = hotSaleList;
	}
	public List<HotSaleList> getHotSaleList() {
		return hotSaleList;
	}
	public List<ProductList> getAdvertiseProducts() {
		return advertiseProducts;
	}
	public void setAdvertiseProducts(List<ProductList> advertiseProducts) {
		this.advertiseProducts = advertiseProducts;
	}
	
	public List<RecommendBranchInfoList> getRecommendBranchInfoList() {
		return recommendBranchInfoList;
	}
	public void setRecommendBranchInfoList(
			List<RecommendBranchInfoList> recommendBranchInfoList) {
		this.recommendBranchInfoList = recommendBranchInfoList;
	}
	public void setProductList(List<ProductList> productList) {
		this.productList = productList;
	}
	public List<ProductList> getProductList() {
		return productList;
	}
	public List<BranchInfoList> getBranchInfoList() {
		return branchInfoList;
	}
	public void setBranchInfoList(List<BranchInfoList> branchInfoList) {
		this.branchInfoList = branchInfoList;
	}
	public List<ProductClass> getInformations() {
		return informations;
	}
	public void setInformations(List<ProductClass> informations) {
		this.informations = informations;
	}
	@Override
	public String toString() {
		// Each list prints through its own toString, so nested items show with their own full
		// field text.
		return "HomeModel [advertisements=" + advertisements
				+ ", productClass=" + productClass + ", hotSaleList="
				+ hotSaleList + ", advertiseProducts=" + advertiseProducts
				+ ", recommendBranchInfoList=" + recommendBranchInfoList
				+ ", branchInfoList=" + branchInfoList + ", productList="
				+ productList + ", informations=" + informations + "]";
	}
}
