/*
 * Plain mutable holder of seven boolean flags, each read and written only through its own getter
 * and setter; Java initialises boolean fields to false, so every flag is false until a setter
 * runs, and no method links one flag to another.
 */
package com.quamerio.base.vo;

/**
 * Has only the implicit no-argument constructor, so callers fill an instance through the setters;
 * nothing validates the values or reports a change.
 */
public class AppInfo {
	
	private boolean businessNewsHidden;
	
	private boolean headlineNewsHidden;
	
	private boolean iosOnekeyHidden;
	
	private boolean moreButtonHidden;
	
	private boolean newsCenterHidden;
	
	private boolean productsHidden;
	
	/**
	 * Its accessor pair has no Hidden suffix, unlike the other six, but it still starts false.
	 */
	private boolean shangJiaEd;
	
	public boolean isBusinessNewsHidden() {
		return businessNewsHidden;
	}
	
	public void setBusinessNewsHidden(boolean businessNewsHidden) {
		this.businessNewsHidden = businessNewsHidden;
	}
	
	public boolean isHeadlineNewsHidden() {
		return headlineNewsHidden;
	}
	
	public void setHeadlineNewsHidden(boolean headlineNewsHidden) {
		this.headlineNewsHidden = headlineNewsHidden;
	}
	
	public boolean isIosOnekeyHidden() {
		return iosOnekeyHidden;
	}
	
	public void setIosOnekeyHidden(boolean iosOnekeyHidden) {
		this.iosOnekeyHidden = iosOnekeyHidden;
	}
	public boolean isMoreButtonHidden() {
		return moreButtonHidden;
	}
	
	public void setMoreButtonHidden(boolean moreButtonHidden) {
		this.moreButtonHidden = moreButtonHidden;
	}
	public boolean isNewsCenterHidden() {
		return newsCenterHidden;
	}
	
	public void setNewsCenterHidden(boolean newsCenterHidden) {
		this.newsCenterHidden = newsCenterHidden;
	}
	
	public boolean isProductsHidden() {
		return productsHidden;
	}
	
	public void setProductsHidden(boolean productsHidden) {
		this.productsHidden = productsHidden;
	}
	public boolean isShangJiaEd() {
		return shangJiaEd;
	}
	
	public void setShangJiaEd(boolean shangJiaEd) {
		this.shangJiaEd = shangJiaEd;
	}
}
