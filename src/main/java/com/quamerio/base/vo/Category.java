/*
 * Turns one paged JSON response into a Category. createFromJSON copies the four paging values,
 * then walks the pageList array and builds one CategoryChild per element from sixteen string keys.
 * It stores the finished list on the bean. All parsing sits inside one catch-all block, so a
 * missing or mistyped key stops the walk at that point and prints the stack trace. The bean is
 * still returned with whatever was set before the failure. The remaining members are plain
 * accessors.
 */
package com.quamerio.base.vo;

import com.quamerio.base.vo.nh.CategoryChild;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category implements VO {

	private int count;
	private int current;
	private boolean notQueryCount;
	private int pageCount;
	private List<CategoryChild> listCategoryChild;

	/**
	 * Declares JSONException but never lets one escape, because the try covers every read. A null
	 * jsonObject also ends in the catch and returns an all-default bean.
	 */
	public static Category createFromJSON(JSONObject jsonObject)
			throws JSONException {
		final Category bean = new Category();

		try {
			
		
		bean.setCount(jsonObject.getInt("count"));
		bean.setCurrent(jsonObject.getInt("current"));
		bean.setNotQueryCount(jsonObject.getBoolean("notQueryCount"));
		bean.setPageCount(jsonObject.getInt("pageCount"));
		 // If anything fails from here until setListCategoryChild, the partly built list is
		 // dropped and listCategoryChild stays null, so callers must handle null as well as an
		 // empty list. An empty pageList gives an empty list.
		 JSONArray jsonObjectArray = jsonObject.getJSONArray("pageList");
		 List<CategoryChild> list = new  ArrayList<CategoryChild>();
		 for (int index = 0; index < jsonObjectArray.length(); index++) {
			 CategoryChild item = new CategoryChild();
           
			 item.setActivationTime(jsonObjectArray.getJSONObject(index).getString("activationTime"));
			 item.setBriefDescription(jsonObjectArray.getJSONObject(index).getString("briefDescription"));
			 item.setCode(jsonObjectArray.getJSONObject(index).getString("code"));
			 item.setCreateDate(jsonObjectArray.getJSONObject(index).getString("createDate"));
			 item.setCreateName(jsonObjectArray.getJSONObject(index).getString("createName"));
			 item.setCustomizeTabId(jsonObjectArray.getJSONObject(index).getString("customizeTabId"));
			 item.setEnable(jsonObjectArray.getJSONObject(index).getString("enable"));
			 item.setId(jsonObjectArray.getJSONObject(index).getString("id"));
			 item.setItemName(jsonObjectArray.getJSONObject(index).getString("itemName"));
			 item.setLevel(jsonObjectArray.getJSONObject(index).getString("level"));
			 item.setModifyName(jsonObjectArray.getJSONObject(index).getString("modifyName"));
			 item.setModifyTime(jsonObjectArray.getJSONObject(index).getString("modifyTime"));
			 item.setParentCode(jsonObjectArray.getJSONObject(index).getString("parentCode"));
			 item.setProjectId(jsonObjectArray.getJSONObject(index).getString("sequence"));
			 item.setSysTabName(jsonObjectArray.getJSONObject(index).getString("sysTabName"));
			 item.setVersion(jsonObjectArray.getJSONObject(index).getString("version"));
			 // Items are appended in array order, so list index i matches pageList index i.
			 list.add(item);
       }
		 bean.setListCategoryChild(list);
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return bean;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public boolean isNotQueryCount() {
		return notQueryCount;
	}

	public void setNotQueryCount(boolean notQueryCount) {
		this.notQueryCount = notQueryCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<CategoryChild> getListCategoryChild() {
		return listCategoryChild;
	}

	public void setListCategoryChild(List<CategoryChild> listCategoryChild) {
		this.listCategoryChild = listCategoryChild;
	}


}
