/*
 * Parses a paged JSON response into paging values plus a list of PageInfo objects, each built by
 * PageInfo.createFromJSON. The whole parse sits in one catch-all block, so errors are printed and
 * a partly filled bean is returned instead of an exception.
 */
package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoInfoTabVO  implements Serializable, VO {

	private int count;
	private int current;
	private boolean notQueryCount;
	private int pageCount;
	private int pages;
	private List<PageInfo> pageInfolist;

	public static PhotoInfoTabVO createFromJSON(JSONObject jsonObject) throws JSONException{
		final PhotoInfoTabVO bean = new PhotoInfoTabVO();
		try {
			bean.count = jsonObject.getInt("count");
			bean.current = jsonObject.getInt("current");
			bean.notQueryCount = jsonObject.getBoolean("notQueryCount");
			bean.pageCount = jsonObject.getInt("pageCount");
			bean.pages = jsonObject.getInt("pages");
			// If this array or any PageInfo element fails, pageInfolist stays null, while the
			// scalar fields read before the failure keep their values. Because PageInfo needs
			// every one of its keys, one incomplete element loses the whole list.
			final JSONArray jsonPhotoInfotabList=jsonObject.getJSONArray("pageList");
			List<PageInfo> mPageInfolist=new ArrayList<PageInfo>();
			for (int i = 0; i < jsonPhotoInfotabList.length(); i++) {
				final PageInfo mpageInfor = PageInfo
						.createFromJSON(jsonPhotoInfotabList.getJSONObject(i));
				if(mpageInfor!=null){
					mPageInfolist.add(mpageInfor);
				}
			}
			bean.setPageInfolist(mPageInfolist);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public List<PageInfo> getPageInfolist() {
		return pageInfolist;
	}

	public void setPageInfolist(List<PageInfo> pageInfolist) {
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
