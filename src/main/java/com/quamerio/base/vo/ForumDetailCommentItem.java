/*
 * A bean for one reply that nests further replies of its own type, so replies form a tree as deep
 * as the data goes.
 */
package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A reply to a forum topic (ForumDetailComment.pageList) with its author and the replies made to
 * it (subList). ischecked is kept by the list only: whether all its replies are unfolded.
 */
public class ForumDetailCommentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String createDate;
	private ForumListDetail.Member member;
	/**
	 * Null until set, so a reply may have no list at all; check for null before iterating.
	 */
	private List<ForumDetailCommentItem> subList;
	/**
	 * Starts false until the list sets it.
	 */
	private boolean ischecked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public ForumListDetail.Member getMember() {
		return member;
	}

	public void setMember(ForumListDetail.Member member) {
		this.member = member;
	}

	public List<ForumDetailCommentItem> getSubList() {
		return subList;
	}

	public void setSubList(List<ForumDetailCommentItem> subList) {
		this.subList = subList;
	}

	public boolean getIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
