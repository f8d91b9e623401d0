/*
 * Holds five server strings, each with a getter and a setter, and no logic. Values are stored
 * exactly as given, with no check or trimming, and any field left unset stays null. Callers that
 * read code or customizeTabId to open a page therefore have to cope with null.
 */
package com.quamerio.shell.home_page.base.lynx3.model;

import com.quamerio.base.vo.VO;

/**
 * A category of the home page (productClass and informations of HomeModel), as the server's category items: its code opens the products or the news of that category.
 */
public class ProductClass implements VO{
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String itemName;
	private String categoryPicture;
	private String customizeTabId;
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
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getCategoryPicture() {
		return categoryPicture;
	}
	public void setCategoryPicture(String categoryPicture) {
		this.categoryPicture = categoryPicture;
	}
	public String getCustomizeTabId() {
		return customizeTabId;
	}
	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}
}
