/*
 * City entry of the address picker, filled by Gson. The fields have no setters and are set by
 * reflection from matching JSON names, and getPickerViewText gives WheelView the city name to
 * show.
 */
package com.quamerio.base.bean;

import com.quamerio.base.WheelView.IPickerViewData;

import java.util.List;

/**
 * A city of the address picker with its districts, as the region file (AllRegionInfo.json) gives
 * it (parsed with Gson); the second wheel shows its name.
 */
public class CityBean implements IPickerViewData {

	private String cityId;
	private String cityName;
	private List<DistrictBean> districtList;

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public List<DistrictBean> getDistrictList() {
		return districtList;
	}

	@Override
	public String getPickerViewText() {
		return cityName;
	}
}
