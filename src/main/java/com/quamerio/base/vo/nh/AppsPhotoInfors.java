/*
 * Serializable album summary: tab content id, title, brief description, picture2, a picture total
 * kept as text, and one nested PhotoGalleryDetailVO. createListFromJSONArray builds a list of
 * these from a JSONArray. It fills the nested object from each element's "photoGalleryDetailVO"
 * object.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @功能描述: 相册
 */
public class AppsPhotoInfors implements Serializable {

	private String tabContentId;
	private String title;
	private String briefDescription;
	private String picture2;
	private PhotoGalleryDetailVO mPhotoGalleryDetailVO;

	/**
	 * Kept as the string read from JSON, not as a number.
	 */
	private String pictureTotal;

	public String getPicture2() {
		return picture2;
	}

	public void setPicture2(String picture2) {
		this.picture2 = picture2;
	}

	public String getPictureTotal() {
		return pictureTotal;
	}

	public void setPictureTotal(String pictureTotal) {
		this.pictureTotal = pictureTotal;
	}

	/**
	 * 相册列表解析
	 */
	public static ArrayList<AppsPhotoInfors> createListFromJSONArray(
			JSONArray jsonObjectArray) {
		// The method never returns null: a null or empty array yields an empty list.
		ArrayList<AppsPhotoInfors> PhotoFristList = new ArrayList<AppsPhotoInfors>();
		try {
			if (jsonObjectArray != null && jsonObjectArray.length() > 0) {
				// All keys are required and read in a fixed order. The first missing key in any
				// element ends the whole loop, the exception is logged, and only albums completed
				// before that element are returned. For example, a nested object lacking "level"
				// in the second element returns a one-album list.
				for (int i = 0; i < jsonObjectArray.length(); i++) {
					AppsPhotoInfors photoInfors = new AppsPhotoInfors();
					JSONObject jsonObject = jsonObjectArray.getJSONObject(i);
					photoInfors.setTabContentId(jsonObject
							.getString("tabContentId"));
					photoInfors.setTitle((jsonObject
							.getString("title")));
					photoInfors.setPicture2((jsonObject
							.getString("picture2")));
					photoInfors.setBriefDescription((jsonObject
							.getString("briefDescription")));
					// The nested object must exist. Its level is read as an int, while its other
					// six fields are strings.
					JSONObject jsonObjectPhotoFirst = jsonObject.getJSONObject("photoGalleryDetailVO");
					PhotoGalleryDetailVO mPhotoGalleryDetailVO = new PhotoGalleryDetailVO();
					mPhotoGalleryDetailVO.setId((jsonObjectPhotoFirst.getString("id")));
					mPhotoGalleryDetailVO.setIsCover((jsonObjectPhotoFirst.getString("isCover")));
					mPhotoGalleryDetailVO.setLevel(jsonObjectPhotoFirst.getInt("level"));
					mPhotoGalleryDetailVO.setPhotoGalleryId((jsonObjectPhotoFirst.getString("photoGalleryId")));
					mPhotoGalleryDetailVO.setPictureDesc((jsonObjectPhotoFirst.getString("pictureDesc")));
					mPhotoGalleryDetailVO.setPictureTitle((jsonObjectPhotoFirst.getString("pictureTitle")));
					mPhotoGalleryDetailVO.setPictureURL((jsonObjectPhotoFirst.getString("pictureURL")));
					// The detail is attached before pictureTotal is read, but the album joins the
					// list only after pictureTotal has been read without error.
					photoInfors.setmPhotoGalleryDetailVO(mPhotoGalleryDetailVO);

					photoInfors
							.setPictureTotal((jsonObject
									.getString("pictureTotal")));
					PhotoFristList.add(photoInfors);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return PhotoFristList;
	}

	public String getTabContentId() {
		return tabContentId;
	}

	public void setTabContentId(String tabContentId) {
		this.tabContentId = tabContentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public void setBriefDescription(String briefDescription) {
		this.briefDescription = briefDescription;
	}

	public PhotoGalleryDetailVO getmPhotoGalleryDetailVO() {
		return mPhotoGalleryDetailVO;
	}

	public void setmPhotoGalleryDetailVO(PhotoGalleryDetailVO mPhotoGalleryDetailVO) {
		this.mPhotoGalleryDetailVO = mPhotoGalleryDetailVO;
	}
}
