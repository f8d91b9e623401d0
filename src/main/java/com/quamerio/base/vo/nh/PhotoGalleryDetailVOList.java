/*
 * Wraps a single list of PhotoGalleryDetailVO entries behind a getter and setter; the list is null
 * until the setter is called.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

public class PhotoGalleryDetailVOList {
	
	private ArrayList<PhotoGalleryDetailVO> PhotoGalleryDetailVOList;

	public ArrayList<PhotoGalleryDetailVO> getPhotoGalleryDetailVOList() {
		return PhotoGalleryDetailVOList;
	}

	public void setPhotoGalleryDetailVOList(ArrayList<PhotoGalleryDetailVO> photoGalleryDetailVOList) {
		PhotoGalleryDetailVOList = photoGalleryDetailVOList;
	}
}
