/*
 * A plain pair of city id and name. The no-argument constructor serves mappers that create the
 * object and then call setters, and the two-argument one builds entries by hand.
 */
package com.quamerio.base.vo.mode;

import java.io.Serializable;

/**
 * 城市 (an item of tabs_getCityByProvinceId, parsed with fastjson)
 */
public class CitysInfo implements Serializable {

	private String cityId;
	private String cityName;

	public CitysInfo() {
	}

	public CitysInfo(String cityId, String cityName) {
		this.cityId = cityId;
		this.cityName = cityName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
