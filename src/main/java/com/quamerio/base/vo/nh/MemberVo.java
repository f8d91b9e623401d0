/*
 * Copies one member JSON object into text fields and one boolean; createFromJSON serves both a
 * member reply and the nested member of CommentVO, so the same keys apply to both.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A member as tabs_getMember gives it, or the author of a circle comment. type "1" is a person,
 * otherwise a company; noComment forbids the member to comment in the circle.
 */
public class MemberVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String surname;
	private String headPortrait;
	private String background;
	private String email;
	private String mobilePhone;
	/**
	 * Kept as text, so a check for a person compares with the string "1", not a number.
	 */
	private String type;
	private String sex;
	/**
	 * Stored as the server sends it; nothing here parses it as a date.
	 */
	private String birthday;
	private String address;
	/**
	 * Also false in a newly constructed object, matching the parse default.
	 */
	private boolean noComment;

	public static MemberVo createFromJSON(JSONObject json) {
		MemberVo vo = new MemberVo();
		// optString with a null default leaves a field null when its key is missing and turns
		// numbers into text, e.g. type 1 becomes "1".
		vo.id = json.optString("id", null);
		vo.surname = json.optString("surname", null);
		vo.headPortrait = json.optString("headPortrait", null);
		vo.background = json.optString("background", null);
		vo.email = json.optString("email", null);
		vo.mobilePhone = json.optString("mobilePhone", null);
		vo.type = json.optString("type", null);
		vo.sex = json.optString("sex", null);
		vo.birthday = json.optString("birthday", null);
		vo.address = json.optString("address", null);
		// A missing or unreadable noComment reads false, so a member may comment unless the reply
		// says otherwise.
		vo.noComment = json.optBoolean("noComment");
		return vo;
	}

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

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isNoComment() {
		return noComment;
	}

	public void setNoComment(boolean noComment) {
		this.noComment = noComment;
	}
}
