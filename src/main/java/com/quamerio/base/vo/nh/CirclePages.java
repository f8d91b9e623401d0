/*
 * Builds one page of comments from a JSON reply: createFromJSON reads the two counters and turns
 * each object of pageList into a CommentVO, keeping server order.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of circle comments (tabs_getCircleComments): count, current and the comments of pageList.
 */
public class CirclePages implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	private int current;
	/**
	 * Starts empty, so a reply without pageList still gives a usable list rather than null.
	 */
	private ArrayList<CommentVO> pageList = new ArrayList<CommentVO>();

	public static CirclePages createFromJSON(JSONObject json) {
		CirclePages pages = new CirclePages();
		// optInt reads 0 when the key is missing or not numeric.
		pages.count = json.optInt("count");
		pages.current = json.optInt("current");
		JSONArray list = json.optJSONArray("pageList");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				// Entries that are not objects are skipped, so pageList may be shorter than the
				// JSON array.
				if (item != null) {
					pages.pageList.add(CommentVO.createFromJSON(item));
				}
			}
		}
		return pages;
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

	public ArrayList<CommentVO> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<CommentVO> pageList) {
		this.pageList = pageList;
	}
}
