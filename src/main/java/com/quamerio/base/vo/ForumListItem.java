package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * A topic of a forum section's topic list (forum_getTopicByPage, parsed with fastjson).
 */
public class ForumListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String sectionId;
	private String title;
	private String content;
	private String pic1;
	private String createDate;
	private String readingTimes;
	private String replyCount;
	private String top;
	private ForumListDetail.Member member;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getReadingTimes() {
		return readingTimes;
	}

	public void setReadingTimes(String readingTimes) {
		this.readingTimes = readingTimes;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public ForumListDetail.Member getMember() {
		return member;
	}

	public void setMember(ForumListDetail.Member member) {
		this.member = member;
	}
}
