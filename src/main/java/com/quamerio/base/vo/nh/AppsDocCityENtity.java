/*
 * Holds one city entry as plain data, plus a static parser that turns a JSON array into a list of
 * entries in array order.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * City entry of the shop search (mctab_getBranchCitys); isFirst marks the "all" entry the list
 * puts in front and is never set by the parser.
 */
public class AppsDocCityENtity implements Serializable {
	private String id;
	private String cityName;

	private boolean isFirst;

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	/**
	 * A malformed element ends parsing, and the entries already read are returned.
	 */
	public static ArrayList<AppsDocCityENtity> createFromJSON(JSONArray jsonArray) throws JSONException
	{
		ArrayList<AppsDocCityENtity> mAppsDocCityENtityList = new ArrayList<AppsDocCityENtity>();
		// Every failure is caught here, including a null array, which gives an empty list.
		try {
			for(int i =0; i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AppsDocCityENtity mAppsDocCityENtity = new AppsDocCityENtity();
				// getString throws when id or cityName is missing, and an entry is added only
				// after both are set. For three elements where the second lacks cityName, the list
				// holds just the first.
				mAppsDocCityENtity.setId(jsonObject.getString("id"));
				mAppsDocCityENtity.setCityName(jsonObject.getString("cityName"));
				mAppsDocCityENtityList.add(mAppsDocCityENtity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAppsDocCityENtityList;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
