/*
 * Bundles a boolean flag with two lists, one of MicroMallHomeInfor and one of
 * SpecialPhotoInfoTabVO.SpecialPageInfo, behind plain accessors; nothing here parses data.
 */
package com.quamerio.base.vo.nh;

import com.quamerio.base.vo.SpecialPhotoInfoTabVO;

import java.util.ArrayList;

public class MallInfor {
	private boolean isFirst;
	/**
	 * Both lists are null until their setters run, and the setters keep the caller's list itself,
	 * so later changes to it show through the getters.
	 */
	private ArrayList<MicroMallHomeInfor> mMicroMallHomeInforList;
	private ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mSpecialPageInfoList;

	public boolean isFirst() {
		return isFirst;
	}

	


	public ArrayList<MicroMallHomeInfor> getmMicroMallHomeInforList() {
		return mMicroMallHomeInforList;
	}

	public void setmMicroMallHomeInforList(
			ArrayList<MicroMallHomeInfor> mMicroMallHomeInforList) {
		this.mMicroMallHomeInforList = mMicroMallHomeInforList;
	}

	public ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> getmSpecialPageInfoList() {
		return mSpecialPageInfoList;
	}

	public void setmSpecialPageInfoList(ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mSpecialPageInfoList) {
		this.mSpecialPageInfoList = mSpecialPageInfoList;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	
}
