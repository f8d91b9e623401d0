/*
 * Builds a paged photo-tab result from a JSON response: header counters plus a list of SQPageInfo
 * entries, each made by SQPageInfo.createSQPageInfoFromJSON. Any exception during parsing is
 * caught and printed, and the object is returned holding whatever was set before the failure.
 */
package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQPhotoInfoTabVO implements Serializable, VO{

	private int count;
	private int current;
	private boolean notQueryCount;
	private int pageCount;
	private List<SQPageInfo> pageInfolist;
	
	private int pages;

	public static SQPhotoInfoTabVO createFromJSON(JSONObject json)
			throws JSONException {
		
		SQPhotoInfoTabVO mSQPhotoInfoTabVO =new SQPhotoInfoTabVO();
		// Keys are read in order, so a missing "pages" leaves count, current, notQueryCount and
		// pageCount filled while pages stays 0 and pageInfolist stays null.
		try {
			mSQPhotoInfoTabVO.count = json.getInt("count");
			mSQPhotoInfoTabVO.current = json.getInt("current");
			mSQPhotoInfoTabVO.notQueryCount = json.getBoolean("notQueryCount");
			mSQPhotoInfoTabVO.pageCount = json.getInt("pageCount");
			mSQPhotoInfoTabVO.pages = json.getInt("pages");
			JSONArray pageList =  json.getJSONArray("pageList");
			List<SQPageInfo> mPageInfolist =new ArrayList<>();
			for (int i = 0; i < pageList.length(); i++) {
				SQPageInfo mpageInfor = SQPageInfo.createSQPageInfoFromJSON( pageList.getJSONObject(i));
				// Entries for which the factory returns null are dropped, so the list may be
				// shorter than pageList.
				if (null != mpageInfor) {
					mPageInfolist.add(mpageInfor);
				}
			}
			mSQPhotoInfoTabVO.setPageInfolist(mPageInfolist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		return mSQPhotoInfoTabVO;
	}
	public List<SQPageInfo> getPageInfolist() {
		return pageInfolist;
	}
	public void setPageInfolist(List<SQPageInfo> pageInfolist) {
		this.pageInfolist = pageInfolist;
	}	
	
	
	
	public int getPages() {
		return pages;
	}
	public int getCount() {
		return count;
	}
	public int getCurrent() {
		return current;
	}
	public boolean isNotQueryCount() {
		return notQueryCount;
	}
	public int getPageCount() {
		return pageCount;
	}
	
}
