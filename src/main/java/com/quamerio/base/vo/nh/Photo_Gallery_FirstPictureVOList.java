/*
 * Holder for one list of Photo_Gallery_FirstPictureVO entries with a getter and setter; the field
 * is null until the setter is called, and the getter returns it as stored.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

public class Photo_Gallery_FirstPictureVOList {
	
	private ArrayList<Photo_Gallery_FirstPictureVO> mPhoto_Gallery_FirstPictureVOList;

	public ArrayList<Photo_Gallery_FirstPictureVO> getmPhoto_Gallery_FirstPictureVOList() {
		return mPhoto_Gallery_FirstPictureVOList;
	}

	public void setmPhoto_Gallery_FirstPictureVOList(ArrayList<Photo_Gallery_FirstPictureVO> mPhoto_Gallery_FirstPictureVOList) {
		this.mPhoto_Gallery_FirstPictureVOList = mPhoto_Gallery_FirstPictureVOList;
	}

}
