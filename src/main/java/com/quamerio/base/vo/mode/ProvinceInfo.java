/*
 * A plain pair of province id and name with no logic. Mappers use the empty constructor and then
 * the setters, while hand-built entries use the two-argument one.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * 省份 (an item of tabs_getProvinceList, parsed with fastjson)
 */
public class ProvinceInfo implements Serializable {

	private String provinceId;
	private String provinceName;

	public ProvinceInfo() {
	}

	public ProvinceInfo(String provinceId, String provinceName) {
		// Stores the arguments as given, null included.
		this.provinceId = provinceId;
		this.provinceName = provinceName;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
