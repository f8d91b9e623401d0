/*
 * Holds the first picture of a photo gallery: its title, brief description, detail id and picture
 * URL, read from a JSON object by createFromJSON. This parser does not catch errors, unlike the
 * others in this package. A missing key throws JSONException to the caller and no object is
 * returned.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo_Gallery_FirstPictureVO implements Serializable {
	
	private String title;
	private String briefDescription;
	private String photoGalleryDetailId;

	private String pictureURL;

	public String getPictureURL() {
		return pictureURL;
	}

	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}

	public void setPhotoGalleryDetailId(String photoGalleryDetailId) {
		this.photoGalleryDetailId = photoGalleryDetailId;
	}

	/**
	 * @Title: createFromJSON
	 * @Description: 解析Photo_Gallery_FirstPictureVO的JSONObject
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 *             Photo_Gallery_FirstPictureVO
	 */
	public static Photo_Gallery_FirstPictureVO createFromJSON(JSONObject jsonObject) throws JSONException {
		// Three fields are written directly and pictureURL through its setter; the result is the
		// same, since that setter only assigns.
		Photo_Gallery_FirstPictureVO vo = new Photo_Gallery_FirstPictureVO();
		vo.title = jsonObject.getString("title");
		vo.briefDescription = jsonObject.getString("briefDescription");
		vo.photoGalleryDetailId = jsonObject.getString("photoGalleryDetailId");
		vo.setPictureURL(jsonObject.getString("pictureURL"));
		return vo;
	}

	public String getTitle() {
		return title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getPhotoGalleryDetailId() {
		return photoGalleryDetailId;
	}

}
