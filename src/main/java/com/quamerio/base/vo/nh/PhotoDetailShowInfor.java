/*
 * Holds one photo-detail record parsed from JSON: ten string fields plus a list of
 * PhotoGalleryDetailVO entries, one for each element of the "photoGalleryDetailVOList" array. The
 * static createFromJSON factory sets the string fields through their setters in declaration order
 * and then builds and attaches the list. Any exception during parsing is printed rather than
 * thrown, and the partly filled object is still returned, so callers must expect any field to be
 * null.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoDetailShowInfor implements Serializable {

	/**
	 * The fields are public as well as having accessors, so other code may read or assign them
	 * directly; createFromJSON goes through the setters.
	 */
	public String appId;
	public String briefDescription;
	public String category;
	public String customizetabId;
	public String id;
	public String merchantId;
	public String phone;
	/**
	 * Stays null until createFromJSON reaches its last step; an empty JSON array yields an empty
	 * list, not null.
	 */
	public ArrayList<PhotoGalleryDetailVO> photoGalleryDetailVOList;
	public String picture2;
	public String picture3;
	public String title;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCustomizetabId() {
		return customizetabId;
	}

	public void setCustomizetabId(String customizetabId) {
		this.customizetabId = customizetabId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPicture2() {
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getPicture3() {
		return picture3;
	}

	public void setPicture3(String picture3) {
		this.picture3 = picture3;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<PhotoGalleryDetailVO> getPhotoGalleryDetailVOList() {
		return photoGalleryDetailVOList;
	}

	public void setPhotoGalleryDetailVOList(ArrayList<PhotoGalleryDetailVO> photoGalleryDetailVOList) {
		this.photoGalleryDetailVOList = photoGalleryDetailVOList;
	}

	/**
	 * @Title: createFromJSON Description: 解析PhotoDetailShowInfor的JSONObject
	 * @param jsonObject
	 * @return PhotoDetailShowInfor
	 */
	public static PhotoDetailShowInfor createFromJSON(JSONObject jsonObject) {
		// The instance is created before the try block so that a parse failure still returns it.
		// For example, if "phone" is missing, appId through merchantId are set, phone, picture2,
		// picture3 and title stay null, and the list stays null.
		PhotoDetailShowInfor photoDetailShowInfor = new PhotoDetailShowInfor();
		try {
			photoDetailShowInfor.setAppId(jsonObject.getString("appId"));
			photoDetailShowInfor.setBriefDescription(jsonObject.getString("briefDescription"));
			photoDetailShowInfor.setCategory(jsonObject.getString("category"));
			photoDetailShowInfor.setCustomizetabId(jsonObject.getString("customizetabId"));
			photoDetailShowInfor.setId(jsonObject.getString("id"));
			photoDetailShowInfor.setMerchantId(jsonObject.getString("merchantId"));
			photoDetailShowInfor.setPhone(jsonObject.getString("phone"));
			photoDetailShowInfor.setPicture2(jsonObject.getString("picture2"));
			photoDetailShowInfor.setPicture3(jsonObject.getString("picture3"));
			photoDetailShowInfor.setTitle(jsonObject.getString("title"));

			// Each array element must be an object carrying all seven keys read below; "level" is
			// read as an int and the others as strings.
			JSONArray jsonObjectArray = jsonObject.getJSONArray("photoGalleryDetailVOList");
			// The list is built locally and attached only after the loop finishes, so a failure on
			// any element leaves the object's list null rather than partly filled.
			ArrayList<PhotoGalleryDetailVO> PhotoGalleryDetailVOList = new ArrayList<PhotoGalleryDetailVO>();
			if (jsonObjectArray != null && jsonObjectArray.length() > 0) {
				for (int i = 0; i < jsonObjectArray.length(); i++) {
					// categoryCode and mChildvo are not set here and remain null on each entry.
					PhotoGalleryDetailVO mPhotoGalleryDetailVO = new PhotoGalleryDetailVO();
					JSONObject jsonObjectphoto = jsonObjectArray.getJSONObject(i);
					mPhotoGalleryDetailVO.setId(jsonObjectphoto.getString("id"));
					mPhotoGalleryDetailVO.setIsCover(jsonObjectphoto.getString("isCover"));
					mPhotoGalleryDetailVO.setLevel(jsonObjectphoto.getInt("level"));
					mPhotoGalleryDetailVO.setPhotoGalleryId(jsonObjectphoto.getString("photoGalleryId"));
					mPhotoGalleryDetailVO.setPictureDesc(jsonObjectphoto.getString("pictureDesc"));
					mPhotoGalleryDetailVO.setPictureTitle(jsonObjectphoto.getString("pictureTitle"));
					mPhotoGalleryDetailVO.setPictureURL(jsonObjectphoto.getString("pictureURL"));
					PhotoGalleryDetailVOList.add(mPhotoGalleryDetailVO);
				}
			}

			photoDetailShowInfor.setPhotoGalleryDetailVOList(PhotoGalleryDetailVOList);

		} catch (Exception e) {
			// Because Exception is caught rather than only JSONException, a null jsonObject also
			// ends up here, and the method returns an instance whose fields are all null.
			e.printStackTrace();
		}
		return photoDetailShowInfor;
	}

}
