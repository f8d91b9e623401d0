/*
 * Holds a list of AppsFragmentInfo entries behind a plain getter and setter; the setter stores the
 * caller's list reference as is.
 */
package com.quamerio.shell.home_page.layout23;

import com.quamerio.base.vo.AppsFragmentInfo;

import java.util.ArrayList;

public class AppsFragmentInfoList {
	private ArrayList<AppsFragmentInfo> mArrayList;

	public ArrayList<AppsFragmentInfo> getmArrayList() {
		return mArrayList;
	}

	public void setmArrayList(ArrayList<AppsFragmentInfo> mArrayList) {
		this.mArrayList = mArrayList;
	}

}
