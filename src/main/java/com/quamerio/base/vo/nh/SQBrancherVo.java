/*
 * Parses one page of branch listings from JSON: paging counters plus a pageList array whose
 * elements SQPageInfo.createFromSQBranchesInforsJSON converts into the list held here. Every
 * exception inside parsing is caught and printed, so the caller gets the object back with whatever
 * fields were set before the failure.
 */
package com.quamerio.base.vo.nh;

import com.quamerio.base.vo.SQPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQBrancherVo {

	private int count;
	private int current;
	private boolean notQueryCount;
	private int pageCount;
	private int pages;
	
	private List<SQPageInfo> pageInfolist;//分院信息

	/**
	 * Every exception from the reads is caught here. A missing pages key, for example, leaves
	 * pages at 0 and pageInfolist null, while count through pageCount keep their parsed values.
	 */
	public static SQBrancherVo createFromJSON(JSONObject jsonObject) throws JSONException {
		SQBrancherVo mSQModuleButtonInfor = new SQBrancherVo();
		try {
			mSQModuleButtonInfor.count =jsonObject.getInt("count");
			mSQModuleButtonInfor.current =jsonObject.getInt("current");
			mSQModuleButtonInfor.notQueryCount =jsonObject.getBoolean("notQueryCount");
			mSQModuleButtonInfor.pageCount =jsonObject.getInt("pageCount");
			mSQModuleButtonInfor.pages =jsonObject.getInt("pages");
			
			JSONArray pageList=jsonObject.getJSONArray("pageList");
			
			List<SQPageInfo> mPageInfolist=new ArrayList<SQPageInfo>();
			for (int i = 0; i < pageList.length(); i++) {
				SQPageInfo mpageInfor=SQPageInfo.createFromSQBranchesInforsJSON(pageList.getJSONObject(i));
				// Entries the converter returns as null are dropped, so the list can be shorter
				// than pageList.
				if(mpageInfor!=null){
					mPageInfolist.add(mpageInfor);
				}
			}
			mSQModuleButtonInfor.setPageInfolist(mPageInfolist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mSQModuleButtonInfor;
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

	public List<SQPageInfo> getPageInfolist() {
		return pageInfolist;
	}

	public void setPageInfolist(List<SQPageInfo> pageInfolist) {
		this.pageInfolist = pageInfolist;
	}
}
