/*
 * Builds a three-level tree of Pro, City and Dis records from JSON through static createFromJSON
 * factories, each level calling the next for its child array. Each child array is stored under a
 * key equal to the parent's own id value: a Pro with proId "12" must carry its City array under
 * the key "12". getString and getJSONArray throw JSONException on any missing key, which stops the
 * whole build.
 */
package com.quamerio.base.vo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsProEntity implements VO {
	public static class Dis implements VO {
		public String disId;
		public String disName;
		public String cityId;
		public String proId;
		public Dis() {
		}
		/**
		 * Fills disName, disId and cityId only; proId stays null.
		 */
		public static Dis createFromJSON(JSONObject jsonObject) throws JSONException {
			Dis dis = new Dis();
			dis.disName = jsonObject.getString("disName");
			dis.disId = jsonObject.getString("disId");
			dis.cityId = jsonObject.getString("cityId");
			return dis;
		}
	}
	public static class City implements VO {
	
		public City() {
		}
		public String cityId;
		public String cityName;
		public String proId;
		public List<Dis> dis = new ArrayList<AppsProEntity.Dis>();
		public static City createFromJSON(JSONObject jsonObject) throws JSONException {
			City city = new City();
			city.cityName = jsonObject.getString("cityName");
			city.cityId = jsonObject.getString("cityId");
			city.proId = jsonObject.getString("proId");
			// Reads the districts from the array keyed by this city's cityId value, not by a fixed
			// name.
			JSONArray disArray = jsonObject.getJSONArray(city.cityId);
			for(int i = 0; i < disArray.length(); i++)
				city.dis.add(Dis.createFromJSON(disArray.getJSONObject(i)));
			return city;
		}
	}
	
	public String proId;
	public String proName;
	public List<City> citys = new ArrayList<AppsProEntity.City>();
	
	public static AppsProEntity createFromJSON(JSONObject jsonObject) throws JSONException {
		AppsProEntity entity = new AppsProEntity();
		entity.proName = jsonObject.getString("proName");
		entity.proId = jsonObject.getString("proId");
		// Like City, looks up the child array by the value of proId just read, so proId must be
		// parsed first.
		JSONArray cityArray = jsonObject.getJSONArray(entity.proId);
		for(int i = 0; i < cityArray.length(); i++)
			entity.citys.add(City.createFromJSON(cityArray.getJSONObject(i)));
		return entity;
	}
	
	
}
