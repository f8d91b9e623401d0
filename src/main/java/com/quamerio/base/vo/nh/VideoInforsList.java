/*
 * Wraps a list of VideoInfors; the setter stores the given list itself, so later changes to that
 * list show here.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

public class VideoInforsList {

	private ArrayList<VideoInfors> VideoInforsList;

	public ArrayList<VideoInfors> getVideoInforsList() {
		return VideoInforsList;
	}

	public void setVideoInforsList(ArrayList<VideoInfors> appsPhotoInforsList) {
		this.VideoInforsList = appsPhotoInforsList;
	}
	
	
}
