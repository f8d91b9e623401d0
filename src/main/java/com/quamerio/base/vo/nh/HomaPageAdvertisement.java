/*
 * Reads carousel entries from JSON: the array form builds one entry per element through the object
 * form, and the fields have no setters, so parsing is the only way to fill them.
 */
package com.quamerio.base.vo.nh;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One picture of the home page carousel as tabs_getAdvertisement sends it: the picture, and what a
 * tap on it does by type: 1 opens url, 2 shows text, 3 shows the picture zoomed.
 */
public class HomaPageAdvertisement implements Serializable {

	private static final long serialVersionUID = 1L;
	private String image;
	private String url;
	private String text;
	private int type;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public static HomaPageAdvertisement createFromJSON(JSONObject jsonObject) throws JSONException {
		HomaPageAdvertisement advertisement = new HomaPageAdvertisement();
		advertisement.image = jsonObject.optString("image", null);
		advertisement.url = jsonObject.optString("url", null);
		advertisement.text = jsonObject.optString("text", null);
		// A missing type reads 0, which matches none of the three tap actions.
		advertisement.type = jsonObject.optInt("type", 0);
		return advertisement;
	}

	/**
	 * A null array gives an empty list; an element that is not an object makes getJSONObject
	 * throw, failing the whole list.
	 */
	public static ArrayList<HomaPageAdvertisement> createFromJSON(JSONArray jsonArray) throws JSONException {
		ArrayList<HomaPageAdvertisement> list = new ArrayList<HomaPageAdvertisement>();
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			list.add(createFromJSON(jsonArray.getJSONObject(i)));
		}
		return list;
	}
}
