/*
 * Paged comment reply holding the counts, the current position, a flag and the CommentVO items on
 * that page. createFromJSON fills a new instance from a JSONObject and hands each pageList element
 * to CommentVO.createFromJSON.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsCommentInfors {
	private int commentNum;
	private int count;
	private int current;
	private boolean notQueryCount;
	private ArrayList<CommentVO> pageList;

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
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

	public ArrayList<CommentVO> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<CommentVO> pageList) {
		this.pageList = pageList;
	}

	public static AppsCommentInfors createFromJSON(JSONObject object) throws JSONException {
		AppsCommentInfors mAppsCommentInfors = new AppsCommentInfors();
		// count, current, notQueryCount and pageList are required keys, while commentNum is
		// optional and stays 0 when absent. A JSONException at any step is logged, and the partly
		// filled object is returned.
		try {
			mAppsCommentInfors.setCount(object.getInt("count"));
			mAppsCommentInfors.setCurrent(object.getInt("current"));

			if (object.has("commentNum")) {
				mAppsCommentInfors.setCommentNum(object.getInt("commentNum"));
			}
			mAppsCommentInfors.setNotQueryCount(object.getBoolean("notQueryCount"));
			JSONObject jsonObject;
			JSONArray jsonArray = object.getJSONArray("pageList");

			// An empty pageList array leaves pageList null rather than an empty list, so readers
			// must check for null.
			if (null != jsonArray && jsonArray.length() > 0) {
				ArrayList<CommentVO> CommentVOList = new ArrayList<CommentVO>();
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					CommentVOList.add(CommentVO.createFromJSON(jsonObject));
				}
				mAppsCommentInfors.setPageList(CommentVOList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mAppsCommentInfors;
	}
}
