/*
 * Plain ORMLite row with a getter and setter per column; nothing in the class ties url, tabId and
 * key1 together, so keeping one cached reply per key is left to the code that writes rows.
 */
package com.quamerio.base.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite entity of the cache table: one server reply (json) stored under the url it came from,
 * the tab that asked for it and, for the category/city/province variants, key1.
 */
@DatabaseTable(tableName = "tb_CacheArticle")
public class CacheArticle {

	/**
	 * ORMLite assigns the id on insert; a new object keeps 0 until its row is created.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField()
	private String url;
	@DatabaseField()
	private String tabId;
	@DatabaseField()
	private String key1;
	@DatabaseField()
	private String json;
	@DatabaseField()
	private int currentPage;

	/**
	 * ORMLite needs a no-argument constructor to build objects when it reads the table.
	 */
	public CacheArticle() {

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
