/*
 * A plain pair of district id and name with no logic. The no-argument constructor serves mappers
 * that create the object and then call setters, and the other sets both fields at once.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * 地区 (an item of tabs_getDistrictByCityId, parsed with fastjson)
 */
public class DistrictInfo implements Serializable {

	private String districtId;
	private String districtName;

	public DistrictInfo() {
	}

	/**
	 * Stores the arguments as given, null included.
	 */
	public DistrictInfo(String districtId, String districtName) {
		this.districtId = districtId;
		this.districtName = districtName;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
}
