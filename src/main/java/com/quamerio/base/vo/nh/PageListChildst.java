/*
 * Holds one link entry as seven text fields with accessors; it has no parsing method, so its
 * fields are filled only through the setters or by a library that writes fields directly.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

/**
 * One entry of a link-web info page (SqPhotoLayout.pageList): a picture, its title and the link it
 * opens.
 */
public class PageListChildst implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String customizetabId;
	private String memberId;
	private String title;
	/**
	 * Two picture fields per entry; nothing here says which of them is shown.
	 */
	private String picture1;
	private String picture2;
	/**
	 * Kept as text; nothing here checks that it is a valid link.
	 */
	private String URL;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCustomizetabId() {
		return customizetabId;
	}

	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture1() {
		return picture1;
	}

	public void setPicture1(String picture1) {
		this.picture1 = picture1;
	}

	public String getPicture2() {
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}
}
