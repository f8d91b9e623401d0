/*
 * Builds a MyToppicByPage from a paged JSON response. createForumToppisByPage reads the paging
 * values and turns each pageList element into a MyToppicByPagePageList through that class's own
 * factory. The fields pages, reason, req, setExport, startIndex and status are not read from JSON
 * and keep their defaults unless their setters are called. The rest of the class is getters and
 * setters.
 */
package com.quamerio.base.vo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyToppicByPage implements VO{

	private int count;
	private int current;
	private boolean notQueryCount;
	private int pageCount;
	private int pages;
	private int reason;
	private String req;
	private boolean setExport;
	private int startIndex;
	private boolean status;
	private ArrayList<MyToppicByPagePageList> mMyToppicByPagePageList ;
	public static MyToppicByPage createForumToppisByPage(JSONObject jsonObject) throws JSONException{
		MyToppicByPage mMyToppicByPage = new MyToppicByPage();
		
		// Only count is guarded. If it is missing or not a number, the trace is printed, count
		// stays 0 and parsing continues, whereas a failure on any later key throws JSONException
		// to the caller.
		try {
			mMyToppicByPage.setCount(jsonObject.getInt("count"));
		}catch(Exception e){
			e.printStackTrace();
		}
		mMyToppicByPage.setCurrent(jsonObject.getInt("current"));
		mMyToppicByPage.setNotQueryCount(jsonObject.getBoolean("notQueryCount"));
		mMyToppicByPage.setPageCount(jsonObject.getInt("pageCount"));
		ArrayList<MyToppicByPagePageList> mPageInfoList = null;
		JSONArray jsonArrayPageList = jsonObject.getJSONArray("pageList");
		// The list is always created, so after a successful call getmMyToppicByPagePageList
		// returns an empty list, not null, when pageList has no elements.
		mPageInfoList = new ArrayList<MyToppicByPagePageList>();
		if (jsonArrayPageList!=null && jsonArrayPageList.length()>0 ) {
			for (int i = 0; i < jsonArrayPageList.length(); i++) {
					// Elements are added in array order. A JSONException from any element aborts
					// the whole call.
					mPageInfoList.add(MyToppicByPagePageList.createForumPageList(jsonArrayPageList.getJSONObject(i)));
			}
		}
		mMyToppicByPage.setmMyToppicByPagePageList(mPageInfoList);
		
		return mMyToppicByPage;
	}
	
	public ArrayList<MyToppicByPagePageList> getmMyToppicByPagePageList() {
		return mMyToppicByPagePageList;
	}

	public void setmMyToppicByPagePageList(
			ArrayList<MyToppicByPagePageList> mMyToppicByPagePageList) {
		this.mMyToppicByPagePageList = mMyToppicByPagePageList;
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
	public int getPages() {
		return pages;
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public int getReason() {
		return reason;
	}
	public void setReason(int reason) {
		this.reason = reason;
	}
	public String getReq() {
		return req;
	}
	public void setReq(String req) {
		this.req = req;
	}
	public boolean isSetExport() {
		return setExport;
	}
	public void setSetExport(boolean setExport) {
		this.setExport = setExport;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	
}
