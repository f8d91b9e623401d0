/*
 * Serializable pair of request identifiers, customizetabId and photoGalleyDetailId, with plain
 * accessors that store and return them unchanged; both are null until set.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

public class PageReq implements Serializable {
	private String customizetabId;
	private String photoGalleyDetailId;
	public String getCustomizetabId() {
		return customizetabId;
	}
	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}
	public String getPhotoGalleyDetailId() {
		return photoGalleyDetailId;
	}
	public void setPhotoGalleyDetailId(String photoGalleyDetailId) {
		this.photoGalleyDetailId = photoGalleyDetailId;
	}

}
