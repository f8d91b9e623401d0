/*
 * Gson fills the member's fields from the member reply by field name, with the two points fields
 * mapped explicitly; getters and setters give callers read and write access afterwards.
 */
package com.quamerio.guoxuelian.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The member as tabs_getMember gives it (parsed with Gson); bPoints and mPoints are the member's
 * two kinds of points.
 */
public class UserInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field stays null when its key is absent from the reply.
	 */
	private String id;
	private String surname;
	private String headPortrait;
	private String email;
	private String mobilePhone;
	private String type;
	/**
	 * activated and cardNo are stored as the reply gives them; nothing here interprets them.
	 */
	private String activated;
	private String cardNo;
	private String invitationCode;
	/**
	 * Pins the JSON key to bPoints exactly, independent of any naming policy set on the Gson
	 * instance; the points stay text, e.g. "120", and are not summed here.
	 */
	@SerializedName("bPoints")
	private String bPoints;
	/**
	 * Same explicit mapping for the mPoints key.
	 */
	@SerializedName("mPoints")
	private String mPoints;

	public String getBPoints() {
		return bPoints;
	}

	public void setBPoints(String bPoints) {
		this.bPoints = bPoints;
	}

	public String getMPoints() {
		return mPoints;
	}

	public void setMPoints(String mPoints) {
		this.mPoints = mPoints;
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

	public String getActivated() {
		return activated;
	}

	public void setActivated(String activated) {
		this.activated = activated;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
}
