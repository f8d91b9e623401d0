/*
 * Holds one page of paged photo results: page counters and flags, the request that produced the
 * page, and a list of PageChild entries. createListFromJSONObject fills it in three steps: first
 * the scalars, then the "req" object into a PageReq, then the "pageList" array. On a JSONException
 * it prints the error and returns whatever was filled before the failure.
 */
package com.quamerio.base.vo.nh;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoinfoLayout1 implements Serializable {
	
		private int count;
		private int current;
		/**
		 * notQueryCount and status are boxed Booleans, so they stay null, not false, when the
		 * parser never reaches them.
		 */
		private Boolean notQueryCount;
		private int pageCount;
		private ArrayList<PageChild> pageList;
		/**
		 * pages and reason have setters, but the parser never sets them, so after
		 * createListFromJSONObject they hold 0.
		 */
		private int pages;
		private int reason;
		private PageReq pageReq;
		public PageReq getPageReq() {
			return pageReq;
		}

		public void setPageReq(PageReq pageReq) {
			this.pageReq = pageReq;
		}

		private int startIndex;
		private Boolean status;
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
		public Boolean getNotQueryCount() {
			return notQueryCount;
		}
		public void setNotQueryCount(Boolean notQueryCount) {
			this.notQueryCount = notQueryCount;
		}
		public int getPageCount() {
			return pageCount;
		}
		public void setPageCount(int pageCount) {
			this.pageCount = pageCount;
		}
		public ArrayList<PageChild> getPageList() {
			return pageList;
		}
		public void setPageList(ArrayList<PageChild> pageList) {
			this.pageList = pageList;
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
		public int getStartIndex() {
			return startIndex;
		}
		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}
		public Boolean getStatus() {
			return status;
		}
		public void setStatus(Boolean status) {
			this.status = status;
		}
		
		public PhotoinfoLayout1() {
			super();
		}
		
		public static PhotoinfoLayout1 createListFromJSONObject(JSONObject jsonObject) {
			PhotoinfoLayout1 photoinfoLayout1 = new PhotoinfoLayout1();
			// A null or empty JSON object skips parsing and yields an instance whose int fields
			// are 0 and whose object fields are null.
			if (jsonObject != null) {
				
				try {
					if (jsonObject.length() > 0)
					{
						photoinfoLayout1.setCount(jsonObject.getInt("count"));
						photoinfoLayout1.setCurrent(jsonObject.getInt("current"));
						photoinfoLayout1.setNotQueryCount(jsonObject.getBoolean("notQueryCount"));
						photoinfoLayout1.setPageCount(jsonObject.getInt("pageCount"));
						photoinfoLayout1.setStartIndex(jsonObject.getInt("startIndex"));
						photoinfoLayout1.setStatus(jsonObject.getBoolean("status"));
						
						// The request is read from the key "req". If that key is absent, the
						// exception also skips the page list, leaving pageReq and pageList null
						// while the scalars set above remain.
						JSONObject jsonReqObject=jsonObject.getJSONObject("req");
						PageReq req=new PageReq();
						req.setCustomizetabId(jsonReqObject.getString("customizetabId"));
						req.setPhotoGalleyDetailId(jsonReqObject.getString("photoGalleyDetailId"));
						photoinfoLayout1.setPageReq(req);
						
						JSONArray jSONArray = jsonObject.getJSONArray("pageList");
						
						// Logs the element count at info level under the tag "gg".
						Log.i("gg", "pageList:"+jSONArray.length());
						// The list is attached only after every element has parsed, so one bad
						// element leaves pageList null.
						ArrayList<PageChild> mPageChildsList = new ArrayList<PageChild>();
						
						for (int i = 0; i < jSONArray.length(); i++) {
							PageChild pageChild = new PageChild();
							
							pageChild.setCategory(jSONArray.getJSONObject(i).getString("category"));
							pageChild.setCategoryPicture(jSONArray.getJSONObject(i).getString("categoryPicture"));
							pageChild.setPhotoGalleryId(jSONArray.getJSONObject(i).getString("photoGalleryId"));
							
							mPageChildsList.add(pageChild);
						}
						
						photoinfoLayout1.setPageList(mPageChildsList);
					
				}
				
				} catch (JSONException e) {
					e.printStackTrace();
		
				}
			}
			return photoinfoLayout1;
		}
}
