/*
 * Reads a member JSON object into seven text fields; createFromJSON is the only parsing path and
 * reads no nested objects, and unlike MemberVo it reads no email, type or comment flag.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in member as the member centre and the More screens show it (tabs_getMember): name,
 * pictures, the merchant's join phone and the points rule text.
 */
public class MicroMallMemberVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String surname;
	private String headPortrait;
	private String background;
	private String mobilePhone;
	/**
	 * A phone number taken from the member reply under the key joinphone, kept as text.
	 */
	private String joinphone;
	/**
	 * Rule text kept as the server sends it; nothing here formats it.
	 */
	private String scoreRule;

	/**
	 * Only optString is called, so the declared JSONException is never thrown; any absent key
	 * leaves its field null, and a numeric mobilePhone becomes its text.
	 */
	public static MicroMallMemberVo createFromJSON(JSONObject json) throws JSONException {
		MicroMallMemberVo vo = new MicroMallMemberVo();
		vo.id = json.optString("id", null);
		vo.surname = json.optString("surname", null);
		vo.headPortrait = json.optString("headPortrait", null);
		vo.background = json.optString("background", null);
		vo.mobilePhone = json.optString("mobilePhone", null);
		vo.joinphone = json.optString("joinphone", null);
		vo.scoreRule = json.optString("scoreRule", null);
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

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getJoinphone() {
		return joinphone;
	}

	public void setJoinphone(String joinphone) {
		this.joinphone = joinphone;
	}

	public String getScoreRule() {
		return scoreRule;
	}

	public void setScoreRule(String scoreRule) {
		this.scoreRule = scoreRule;
	}
}
