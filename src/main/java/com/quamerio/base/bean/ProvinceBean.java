/*
 * Read-only after Gson parsing: each entry carries its id, its name and a nested city list, and
 * getPickerViewText hands the name to the wheel adapter.
 */
package com.quamerio.base.bean;

import com.quamerio.base.WheelView.IPickerViewData;

import java.util.List;

/**
 * A province of the address picker with its cities, as the region file (AllRegionInfo.json, a
 * list of these) gives it (parsed with Gson); the first wheel shows its name.
 */
public class ProvinceBean implements IPickerViewData {

	private String provinceId;
	private String provinceName;
	/**
	 * Null when the JSON entry has no cityList key, so code building the second wheel must check
	 * it.
	 */
	private List<CityBean> cityList;

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public List<CityBean> getCityList() {
		return cityList;
	}

	@Override
	public String getPickerViewText() {
		return provinceName;
	}
}
