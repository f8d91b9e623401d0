/*
 * Holds one category entry as plain data with no logic: eight text fields, each read and written
 * only through its getter and setter, and none checked or derived from another.
 */
package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * A product or news category of the lynx home and the product sort screens, with its picture.
 */
public class ProductCategoryBean implements Serializable {

	/**
	 * Fixed at 1, so copies serialized before a field is added still load, with the new field left
	 * null; change it only when old copies must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String itemName;
	/**
	 * Held as plain text; nothing here checks that it matches the code of another entry.
	 */
	private String parentCode;
	private String categoryPicture;
	private String customizeTabId;
	private String projectId;
	private String sysTabName;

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

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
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

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getSysTabName() {
		return sysTabName;
	}

	public void setSysTabName(String sysTabName) {
		this.sysTabName = sysTabName;
	}
}
