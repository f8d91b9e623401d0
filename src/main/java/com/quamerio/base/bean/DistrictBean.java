/*
 * Gson fills both fields by their JSON key names; there are no setters, and a missing disName
 * leaves getPickerViewText returning null for the wheel.
 */
package com.quamerio.base.bean;

import com.quamerio.base.WheelView.IPickerViewData;

/**
 * A district of the address picker, as the region file (AllRegionInfo.json) gives it (parsed with
 * Gson); the third wheel shows its name.
 */
public class DistrictBean implements IPickerViewData {

	private String districtId;
	private String disName;

	public String getDistrictId() {
		return districtId;
	}

	public String getDisName() {
		return disName;
	}

	@Override
	public String getPickerViewText() {
		return disName;
	}
}
