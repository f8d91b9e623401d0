/*
 * Parses a paged layout response into SqPhotoLayout: header values such as count, pages, reason
 * and status, and a list of PageListChildst items, each built from seven string keys. A failure
 * anywhere in the parse gives null, while null or empty input gives an object left at its
 * defaults. The "req" object must be present, but its value is not stored.
 */
package com.quamerio.base.vo;

import com.quamerio.base.vo.nh.PageListChildst;
import com.quamerio.base.vo.nh.PageReq;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SqPhotoLayout implements  Serializable {

   
   private int count;
   private int current;
   /**
    * Kept as a String; Android's getString turns a JSON boolean into "true" or "false".
    */
   private String notQueryCount;
   private int pageCount;
   private ArrayList<PageListChildst> pageList;
   /**
    * createListFromJSONObject leaves this unset; only setPageReq fills it.
    */
   private PageReq pageReq;
   private int pages;
   private String reason;
   private int startIndex;
   /**
    * A Boolean rather than a boolean, so it stays null when the input is empty.
    */
   private Boolean status;

   public PageReq getPageReq() {
	return pageReq;
   }
   
   public void setPageReq(PageReq pageReq) {
	this.pageReq = pageReq;
   }
   public static SqPhotoLayout createListFromJSONObject(JSONObject json){
	   // Returns null when the parse fails; for null or empty json every field keeps its default.
	   SqPhotoLayout mSqPhotoLayout=new SqPhotoLayout();
	   if (json != null) {
		   // One missing key in the header or any page item stops the parse and gives null.
		   try {
			// An empty object skips this block, so the result has zeros and nulls, including a
			// null pageList rather than an empty one.
			if (json.length() > 0) {
				mSqPhotoLayout.setCount(json.getInt("count"));
				mSqPhotoLayout.setCurrent(json.getInt("current"));
				mSqPhotoLayout.setNotQueryCount(json.getString("notQueryCount"));
				mSqPhotoLayout.setPageCount(json.getInt("pageCount"));
				mSqPhotoLayout.setPages(json.getInt("pages"));
				mSqPhotoLayout.setReason(json.getString("reason"));
				mSqPhotoLayout.setStatus(json.getBoolean("status"));
				mSqPhotoLayout.setStartIndex(json.getInt("startIndex"));
				// fails the whole parse when "req" is missing
				json.getJSONObject("req");
				JSONArray pageList =json.getJSONArray("pageList");
				ArrayList<PageListChildst> mPageChildsList=new ArrayList<PageListChildst>();
				PageListChildst mChildList =null;
					// Every item must carry all seven keys. One missing key in any item makes the
					// catch return null for the whole layout, not just skip that item.
					for (int i = 0; i < pageList.length(); i++) {
						mChildList=new PageListChildst();
						mChildList.setCustomizetabId( pageList.getJSONObject(i).getString("customizetabId"));
						mChildList.setURL(pageList.getJSONObject(i).getString("URL"));
						mChildList.setId(pageList.getJSONObject(i).getString("id"));
						mChildList.setTitle( pageList.getJSONObject(i).getString("title"));
						mChildList.setMemberId( pageList.getJSONObject(i).getString("memberId"));
						mChildList.setPicture1( pageList.getJSONObject(i).getString("picture1"));	
						mChildList.setPicture2( pageList.getJSONObject(i).getString("picture2"));	
						mPageChildsList.add(mChildList);
					}
					// pageList is set only after every item has parsed, so a partial list never
					// reaches the caller.
					mSqPhotoLayout.setPageList(mPageChildsList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	   }
	return mSqPhotoLayout;
	   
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
	public String getNotQueryCount() {
		return notQueryCount;
	}
	public void setNotQueryCount(String notQueryCount) {
		this.notQueryCount = notQueryCount;
	}
	public ArrayList<PageListChildst> getPageList() {
		return pageList;
	}
	public void setPageList(ArrayList<PageListChildst> pageList) {
		this.pageList = pageList;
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
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public Boolean getStatus() {
		return status;
	}
	public void setStatus(Boolean status) {
		this.status = status;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}




	
	
}
