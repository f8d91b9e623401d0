/*
 * Serializable record of a category name, a category picture and a photo gallery id. The fields
 * are public, so callers can read or write them directly as well as through the accessors.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;

public class PageChild implements Serializable {
	public String category;
	public String categoryPicture;
	public String photoGalleryId;
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCategoryPicture() {
		return categoryPicture;
	}
	public void setCategoryPicture(String categoryPicture) {
		this.categoryPicture = categoryPicture;
	}
	public String getPhotoGalleryId() {
		return photoGalleryId;
	}
	public void setPhotoGalleryId(String photoGalleryId) {
		this.photoGalleryId = photoGalleryId;
	}
	

}
