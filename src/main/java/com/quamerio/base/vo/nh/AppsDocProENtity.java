/*
 * Serializable province entry with an id, a name and an isFirst flag. createFromJSON builds a list
 * from a JSONArray of objects, keeping array order.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsDocProENtity implements Serializable {
	private String id;
	private String provinceName;

	/**
	 * createFromJSON leaves this flag false; only callers set it.
	 */
	private boolean isFirst;

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public static ArrayList<AppsDocProENtity> createFromJSON(JSONArray jsonArray) throws JSONException
	{
		ArrayList<AppsDocProENtity> mAppsDocProENtityList = new ArrayList<AppsDocProENtity>();
		// Each element needs "id" and "provinceName". On the first failure the loop stops, the
		// error is logged, and the entries parsed before it are returned. A null array yields an
		// empty list.
		try {
			for(int i =0; i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				AppsDocProENtity mAppsDocProENtity = new AppsDocProENtity();
				mAppsDocProENtity.setId(jsonObject.getString("id"));
				mAppsDocProENtity.setProvinceName(jsonObject.getString("provinceName"));
				mAppsDocProENtityList.add(mAppsDocProENtity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAppsDocProENtityList;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
}
