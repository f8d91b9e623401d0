/*
 * One class serves both as a fastjson bean for a topic and as an ORMLite row, with each annotated
 * field stored as a column. Counts and the top flag are kept as text.
 */
package com.quamerio.base.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A forum topic as the topic detail reply gives it (parsed with fastjson), and the table of the
 * collected topics (tb_forumListDetail): forumId is the row's key, id the topic's id on the server.
 * member, the author, is not stored.
 */
@DatabaseTable(tableName = "tb_forumListDetail")
public class ForumListDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private int forumId;
	@DatabaseField()
	private String id;
	@DatabaseField()
	private String sectionId;
	@DatabaseField()
	private String title;
	@DatabaseField()
	private String content;
	@DatabaseField()
	private String pic1;
	@DatabaseField()
	private String createDate;
	@DatabaseField()
	private String createName;
	/**
	 * Counts are text here, as stored, so parse them before comparing as numbers.
	 */
	@DatabaseField()
	private String readingTimes;
	@DatabaseField()
	private String replyCount;
	@DatabaseField()
	private String top;

	/**
	 * Has no column, so a topic read back from the table has a null author.
	 */
	private Member member;

	/**
	 * ORMLite needs this no-argument constructor to build rows from query results.
	 */
	public ForumListDetail() {

	}

	/**
	 * The author of a topic.
	 */
	public static class Member implements Serializable {

		/**
		 * Static and Serializable, so an author can be built on its own and is written out along
		 * with its topic when the topic is serialized.
		 */
		private static final long serialVersionUID = 1L;

		private String id;
		private String surname;
		private String headPortrait;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSurname() {
			return surname;
		}

		public void setSurname(String surname) {
			this.surname = surname;
		}

		public String getHeadPortrait() {
			return headPortrait;
		}

		public void setHeadPortrait(String headPortrait) {
			this.headPortrait = headPortrait;
		}
	}

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumId) {
		this.forumId = forumId;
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

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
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

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}
}
