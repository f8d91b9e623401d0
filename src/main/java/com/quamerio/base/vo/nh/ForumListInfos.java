/*
 * Plain bean filled by fastjson, which maps the reply's count, current and pageList onto the
 * fields through the accessors.
 */
package com.quamerio.base.vo.nh;

import com.alibaba.fastjson.annotation.JSONField;
import com.quamerio.base.vo.ForumListItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of forum topics (forum_getTopicByPage, parsed with fastjson): count, current and the
 * topics of pageList.
 */
public class ForumListInfos implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Counters absent from the reply stay 0, the int default.
	 */
	private int count;
	private int current;
	/**
	 * The same name on field, getter and setter keeps the JSON key pageList for both reading and
	 * writing; when the reply lacks it the list stays null.
	 */
	@JSONField(name = "pageList")
	private ArrayList<ForumListItem> pageListInfosList;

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

	@JSONField(name = "pageList")
	public ArrayList<ForumListItem> getPageListInfosList() {
		return pageListInfosList;
	}

	@JSONField(name = "pageList")
	public void setPageListInfosList(ArrayList<ForumListItem> pageListInfosList) {
		this.pageListInfosList = pageListInfosList;
	}
}
