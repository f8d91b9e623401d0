/*
 * Maps one comment object of a JSON reply to fields: createFromJSON copies every value as text
 * and, when a member object is present, parses it with MemberVo.createFromJSON.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A circle comment (a post of the circle, or a reply when parentId is set) with its author
 * (mMemberVo, the "member" object of the reply) and the place it was written at.
 */
public class CommentVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String parentId;
	private String title;
	private String comment;
	private String pic;
	private String createDate;
	/**
	 * Kept as text; a numeric 3 in the JSON is read back as "3" by optString.
	 */
	private String commentNum;
	private String address;
	/**
	 * Coordinates stay strings; nothing here parses or checks them.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Null whenever the reply had no member object; callers read it through getmMemberVo and must
	 * check for null.
	 */
	private MemberVo mMemberVo;

	public static CommentVO createFromJSON(JSONObject json) {
		CommentVO vo = new CommentVO();
		// Each optString with a null default leaves its field null when the key is absent, and
		// turns numbers or booleans into their text.
		vo.id = json.optString("id", null);
		vo.parentId = json.optString("parentId", null);
		vo.title = json.optString("title", null);
		vo.comment = json.optString("comment", null);
		vo.pic = json.optString("pic", null);
		vo.createDate = json.optString("createDate", null);
		vo.commentNum = json.optString("commentNum", null);
		vo.address = json.optString("address", null);
		vo.latitude = json.optString("latitude", null);
		vo.longitude = json.optString("longitude", null);
		// optJSONObject gives null when "member" is missing or not an object, and then no MemberVo
		// is built.
		JSONObject member = json.optJSONObject("member");
		if (member != null) {
			vo.mMemberVo = MemberVo.createFromJSON(member);
		}
		return vo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/**
	 * Returns the parsed author itself, not a copy, so changes made through it show in this
	 * comment.
	 */
	public MemberVo getmMemberVo() {
		return mMemberVo;
	}

	public void setmMemberVo(MemberVo mMemberVo) {
		this.mMemberVo = mMemberVo;
	}
}
