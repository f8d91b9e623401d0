/*
 * Holder for a list of AppsPhotoInfors. The setter stores the caller's list itself, so later
 * changes to that list show through the getter.
 */
package com.quamerio.base.vo.nh;

import java.util.ArrayList;

public class AppsPhotoInforsList {
	private ArrayList<AppsPhotoInfors> AppsPhotoInforsList;

	public ArrayList<AppsPhotoInfors> getAppsPhotoInforsList() {
		return AppsPhotoInforsList;
	}

	public void setAppsPhotoInforsList(ArrayList<AppsPhotoInfors> appsPhotoInforsList) {
		AppsPhotoInforsList = appsPhotoInforsList;
	}
}
