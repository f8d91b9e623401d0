/*
 * A plain bean for one page of replies; both fields stay null until set, and the page number is
 * kept as text.
 */
package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a forum topic's replies (forum_getReplyPage, parsed with fastjson): current is the
 * page number, pageList the replies of the page.
 */
public class ForumDetailComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String current;
	private List<ForumDetailCommentItem> pageList;

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public List<ForumDetailCommentItem> getPageList() {
		return pageList;
	}

	public void setPageList(List<ForumDetailCommentItem> pageList) {
		this.pageList = pageList;
	}
}
