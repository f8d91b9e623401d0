/*
 * Serializable district entry with an id, a display name and an isFirst flag. createFromJSON turns
 * a JSONArray of objects into a list in array order.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsDocDistrictsENtity implements Serializable {
	private String id;
	private String districtsName;

	/**
	 * createFromJSON never sets this flag, so it stays false unless a caller sets it.
	 */
	private boolean isFirst;

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public static ArrayList<AppsDocDistrictsENtity> createFromJSON(JSONArray jsonArray) throws JSONException
	{
		ArrayList<AppsDocDistrictsENtity> mAppsDocCityENtityList = new ArrayList<AppsDocDistrictsENtity>();
		// Each element needs "id" and "districtsName". The first bad element stops the loop, the
		// error is logged, and the entries read so far are returned; a bad third element, for
		// example, yields a two-item list. A null array gives an empty list.
		try {
			for(int i =0; i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AppsDocDistrictsENtity mAppsDocCityENtity = new AppsDocDistrictsENtity();
				mAppsDocCityENtity.setId(jsonObject.getString("id"));
				mAppsDocCityENtity.setDistrictsName(jsonObject.getString("districtsName"));
				mAppsDocCityENtityList.add(mAppsDocCityENtity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAppsDocCityENtityList;
	}
	public String getDistrictsName() {
		return districtsName;
	}



	public void setDistrictsName(String districtsName) {
		this.districtsName = districtsName;
	}
}
