/*
 * Reads one of the member's topics from its JSON object into fields kept as text, except the top
 * flag, which is a boolean here while ForumListDetail keeps it as text.
 */
package com.quamerio.base.vo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A topic of the member's own forum topics (MyToppicByPage.pageList).
 */
public class MyToppicByPagePageList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String sectionId;
	private String title;
	private String content;
	private String createDate;
	private String readingTimes;
	/**
	 * Counts are text as received, so parse them before comparing.
	 */
	private String replyCount;
	private boolean top;

	public static MyToppicByPagePageList createForumPageList(JSONObject json) throws JSONException {
		MyToppicByPagePageList item = new MyToppicByPagePageList();
		// Missing keys stay null instead of becoming empty strings.
		item.id = json.optString("id", null);
		item.sectionId = json.optString("sectionId", null);
		item.title = json.optString("title", null);
		item.content = json.optString("content", null);
		item.createDate = json.optString("createDate", null);
		item.readingTimes = json.optString("readingTimes", null);
		item.replyCount = json.optString("replyCount", null);
		// A missing top key reads as false.
		item.top = json.optBoolean("top");
		return item;
	}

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

	public boolean getTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}
}
